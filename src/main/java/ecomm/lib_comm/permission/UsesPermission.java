/*
 * Each instance is one permission request. The constructor checks what is missing and either calls
 * onTrue at once or starts a request through a headless fragment. The fragment receives the
 * system's answer, removes itself and passes the answer to onResult, which sorts the refusals and
 * calls onTrue or onFalse. Subclasses supply onTrue and may replace the toast in onFalse.
 */
package ecomm.lib_comm.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.widget.Toast;

import cn.talrolor.core.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Asks for permissions and calls onTrue when all are granted, at once where they
 * already are, else onFalse. The answer to the request reaches it through a headless fragment.
 */
public abstract class UsesPermission {

    private static final String TAG = "UsesPermission";
    private static final int REQUEST_CODE = 7;

    protected final Activity activity;
    /**
     * Copy of every permission asked for, granted before or not. onTrue always receives this full
     * list.
     */
    private final ArrayList<String> permissions;

    public UsesPermission(Activity activity, String... permissions) {
        this.activity = activity;
        this.permissions = new ArrayList<>(Arrays.asList(permissions));
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // With nothing missing, onTrue runs inside this constructor, before any subclass
        // constructor body has run.
        if (missing.isEmpty()) {
            onTrue(this.permissions);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.owner = this;
        FragmentManager manager = activity.getFragmentManager();
        manager.beginTransaction().add(fragment, TAG).commit();
        // Runs the add now, so the fragment is attached to its host when requestPermissions needs
        // it.
        manager.executePendingTransactions();
        // Only the missing permissions are asked for, so the answer lists only these.
        fragment.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    protected abstract void onTrue(ArrayList<String> permissions);

    /**
     * Some permissions were refused: all of them, those the system will not ask for again,
     * and those that may be forbidden if refused once more.
     */
    protected void onFalse(ArrayList<String> nonPermissions, ArrayList<String> permanentNonPermissions,
                           ArrayList<String> mayForbidPermissions) {
        Toast.makeText(activity, R.string.permission_denied, Toast.LENGTH_SHORT).show();
    }

    private void onResult(String[] requested, int[] grantResults) {
        ArrayList<String> refused = new ArrayList<>();
        ArrayList<String> permanent = new ArrayList<>();
        ArrayList<String> mayForbid = new ArrayList<>();
        for (int i = 0; i < requested.length; i++) {
            // Example: CAMERA and LOCATION are asked for, CAMERA is granted and LOCATION is
            // refused while a rationale would still be shown. refused and mayForbid then hold
            // LOCATION, permanent is empty, and onFalse runs.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                refused.add(requested[i]);
                if (activity.shouldShowRequestPermissionRationale(requested[i])) {
                    mayForbid.add(requested[i]);
                } else {
                    permanent.add(requested[i]);
                }
            }
        }
        // An empty answer, as when the request is interrupted, counts as a refusal with empty
        // lists.
        if (refused.isEmpty() && requested.length > 0) {
            onTrue(permissions);
        } else {
            onFalse(refused, permanent, mayForbid);
        }
    }

    public static class RequestFragment extends Fragment {

        /**
         * Set only by the constructor above. A fragment the system recreates has it null and drops
         * the result.
         */
        UsesPermission owner;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // commitAllowingStateLoss because the answer can arrive after the activity has saved
            // its state.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (owner != null && requestCode == REQUEST_CODE) {
                owner.onResult(permissions, grantResults);
            }
        }
    }
}
