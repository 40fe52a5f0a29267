// Stand-in for Fragmentation's SupportActivity (me.yokeyword.fragmentation, not served): an AppCompatActivity that loads/starts ISupportFragments and routes back presses through them.
package me.yokeyword.fragmentation;

import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {

    /** Adds toFragment into containerId unless that container already holds a fragment (e.g. after recreation). */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        // Fragmentation puts the root on the back stack by default; this stub adds it without a
        // back-stack entry.
        SupportFragmentDelegate.loadRoot(getSupportFragmentManager(), containerId, toFragment);
    }

    /** Starts toFragment on top of the current top fragment, in its container. */
    public void start(ISupportFragment toFragment) {
        ISupportFragment top = getTopFragment();
        if (top != null) top.getSupportDelegate().start(toFragment);
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        ISupportFragment top = getTopFragment();
        if (top != null) top.getSupportDelegate().startForResult(toFragment, requestCode);
    }

    /** The shown ISupportFragment added last to this activity's FragmentManager, or null. */
    public ISupportFragment getTopFragment() {
        Fragment f = SupportFragmentDelegate.activeFragment(getSupportFragmentManager());
        return (ISupportFragment) f;
    }

    /** Pops the activity's fragment back stack. */
    public void pop() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            SupportFragmentDelegate.popStack(getSupportFragmentManager());
        }
    }

    /** Fragments first (deepest shown fragment's onBackPressedSupport, child stacks), then onBackPressedSupport(). */
    @Override
    public void onBackPressed() {
        if (SupportFragmentDelegate.dispatchBackPressed(getSupportFragmentManager())) return;
        onBackPressedSupport();
    }

    /** Called when no fragment consumed the back press: pops the back stack, or finishes. */
    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            pop();
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }
}
