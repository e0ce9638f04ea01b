// Stand-in for the Facebook and Twitter sign-in SDKs: instead of the network's own log-in page, a
// dialog asks for the network account; the framework then opens that account's session on the backend.
package com.galrolix.stub.signin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

public final class NetworkSignIn {

    public interface Callback {
        void onSignedIn(String networkUserId);
    }

    /** appId: the app's id on that network (Facebook app id, Twitter consumer key), shown in the dialog. */
    public static void signIn(Context context, String network, String appId, final Callback callback) {
        final EditText account = new EditText(context);
        account.setHint(network);
        new AlertDialog.Builder(context).setTitle(network + " (" + appId + ")").setView(account)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int w) {
                        callback.onSignedIn(account.getText().toString().trim());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }
}
