package app.fenronia.callback;

import tech.fenmeria.fenronia.model.FenroNiaPhoneModel;

/** The masked number of this device's SIM as the carrier reports it, or an error. */
public interface PhoneFetchListener {
    void onSuccess(FenroNiaPhoneModel model);

    void onError(int code, String message);
}
