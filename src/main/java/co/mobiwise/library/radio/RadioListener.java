package co.mobiwise.library.radio;

/**
 * Receives the radio's state changes. Calls may come from any thread.
 */
public interface RadioListener
{
    void onRadioLoading();

    void onRadioConnected();

    void onRadioStarted();

    void onRadioStopped();

    void onMetaDataReceived(String s, String s2);

    void onError();
}
