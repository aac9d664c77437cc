package co.mobiwise.library;

/**
 * Model class of each favorite FM. It just contains fm_logo and fm_name information.
 */
public class FavoriteFm
{
    /**
     * Station display name; stored as given and null until set.
     */
    private String fm_name;
    /**
     * Logo reference, stored unchanged with no checks.
     */
    private String fm_logo;

    public String getFm_name()
    {
        return fm_name;
    }

    public void setFm_name(String fm_name)
    {
        this.fm_name = fm_name;
    }

    public String getFm_logo()
    {
        return fm_logo;
    }

    public void setFm_logo(String fm_logo)
    {
        this.fm_logo = fm_logo;
    }
}
