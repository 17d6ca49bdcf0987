// Stand-in for Acp's Acp, a small working replacement.
package com.mylhyl.acp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class Acp {
    static AcpListener listener;
    private final Context context;

    private Acp(Context context) {
        this.context = context;
    }

    public static Acp getInstance(Context context) {
        return new Acp(context);
    }

    /**
     * Unlike Acp, no rationale or go-to-settings dialog is shown; any missing permission sends the
     * whole list to AcpActivity.
     */
    public void request(AcpOptions options, AcpListener acpListener) {
        for (String permission : options.permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                listener = acpListener;
                context.startActivity(new Intent(context, AcpActivity.class)
                        .putExtra(AcpActivity.EXTRA_PERMISSIONS, options.permissions)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            }
        }
        acpListener.onGranted();
    }
}
