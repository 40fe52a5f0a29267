// Stand-in for Fragmentation's SupportFragmentDelegate (me.yokeyword.fragmentation, not served): fragment transactions, back handling, results and visibility for an ISupportFragment.
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.animation.Animation;

import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragmentDelegate {
    private final Fragment mFragment;
    private final ISupportFragment mSupport;
    private FragmentActivity mActivity;
    private Bundle mSavedState;
    private boolean mVisible;
    private boolean mLazyInitDone;

    // Set on the started fragment by startForResult; delivered to the starter when it is destroyed.
    private Fragment mResultTarget;
    private int mRequestCode;
    private int mResultCode = ISupportFragment.RESULT_CANCELED;
    private Bundle mResultData;

    public SupportFragmentDelegate(ISupportFragment support) {
        if (!(support instanceof Fragment)) {
            throw new IllegalArgumentException("ISupportFragment must be a support Fragment");
        }
        mSupport = support;
        mFragment = (Fragment) support;
    }

    public FragmentActivity getActivity() {
        return mActivity;
    }

    // ---- lifecycle hooks (called by the fragment) ----

    public void onAttach(Activity activity) {
        if (activity instanceof FragmentActivity) mActivity = (FragmentActivity) activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        mSavedState = savedInstanceState;
    }

    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Always null in this stub, so no FragmentAnimator animation plays, unlike Fragmentation.
        return null;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        // Called at once here; Fragmentation waits for the enter animation to end first.
        mSupport.onEnterAnimationEnd(savedInstanceState);
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onResume() {
        updateVisibility();
    }

    public void onPause() {
        if (mVisible) dispatchVisible(false);
    }

    public void onHiddenChanged(boolean hidden) {
        updateVisibility();
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (mFragment.isAdded()) updateVisibility();
    }

    public void onDestroyView() {
        if (mVisible) dispatchVisible(false);
    }

    public void onDestroy() {
        deliverResult();
    }

    // ---- default bodies of the ISupportFragment callbacks ----

    public void onEnterAnimationEnd(Bundle savedInstanceState) {
    }

    public void onLazyInitView(Bundle savedInstanceState) {
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    public boolean isSupportVisible() {
        return mVisible;
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }

    public boolean onBackPressedSupport() {
        return false;
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    public void onNewBundle(Bundle bundle) {
    }

    // ---- transactions ----

    /** Adds toFragment into containerId of this fragment's child FragmentManager, unless that container already holds one. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        // The root gets no back-stack entry here, unlike Fragmentation's default.
        loadRoot(mFragment.getChildFragmentManager(), containerId, toFragment);
    }

    /** Shows showFragment and hides every other fragment of the same FragmentManager. */
    public void showHideFragment(ISupportFragment showFragment) {
        Fragment show = (Fragment) showFragment;
        FragmentManager fm = show.getFragmentManager() != null ? show.getFragmentManager() : mFragment.getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction().show(show);
        List<Fragment> fragments = fm.getFragments();
        for (Fragment f : fragments) {
            if (f != show && f instanceof ISupportFragment && !f.isHidden()) ft.hide(f);
        }
        ft.commitAllowingStateLoss();
    }

    /** Opens toFragment in this fragment's container on top of it (this one is hidden); back / pop() returns. */
    public void start(ISupportFragment toFragment) {
        FragmentManager fm = mFragment.getFragmentManager();
        if (fm == null) return;
        Fragment to = (Fragment) toFragment;
        String tag = to.getClass().getName();
        fm.beginTransaction()
                .add(mFragment.getId(), to, tag)
                .hide(mFragment)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /** Like start; when toFragment goes away, this fragment's onFragmentResult gets requestCode and the result it set. */
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        SupportFragmentDelegate target = toFragment.getSupportDelegate();
        target.mResultTarget = mFragment;
        target.mRequestCode = requestCode;
        target.mResultCode = ISupportFragment.RESULT_CANCELED;
        target.mResultData = null;
        start(toFragment);
    }

    /** Replaces this fragment in its container with targetFragment. */
    public void replaceFragment(ISupportFragment targetFragment, boolean addToBack) {
        FragmentManager fm = mFragment.getFragmentManager();
        if (fm == null) return;
        Fragment to = (Fragment) targetFragment;
        String tag = to.getClass().getName();
        FragmentTransaction ft = fm.beginTransaction().replace(mFragment.getId(), to, tag);
        if (addToBack) ft.addToBackStack(tag);
        ft.commitAllowingStateLoss();
    }

    /** Sets the result handed to the fragment that called startForResult. */
    public void setFragmentResult(int resultCode, Bundle bundle) {
        mResultCode = resultCode;
        mResultData = bundle;
    }

    /** Leaves this fragment: pops its FragmentManager's back stack, or finishes the activity for a root without stack. */
    public void pop() {
        FragmentManager fm = mFragment.getFragmentManager();
        if (fm != null && fm.getBackStackEntryCount() > 0) {
            popStack(fm);
        } else if (mFragment.getParentFragment() == null && mActivity != null) {
            ActivityCompat.finishAfterTransition(mActivity);
        }
    }

    // ---- internals shared with SupportActivity ----

    static void loadRoot(FragmentManager fm, int containerId, ISupportFragment toFragment) {
        if (fm.findFragmentById(containerId) != null) return;
        Fragment to = (Fragment) toFragment;
        fm.beginTransaction().add(containerId, to, to.getClass().getName()).commitAllowingStateLoss();
    }

    static void popStack(FragmentManager fm) {
        if (fm.isStateSaved()) fm.popBackStack();
        else fm.popBackStackImmediate();
    }

    /** The last added, shown ISupportFragment with a view in fm, or null. */
    static Fragment activeFragment(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof ISupportFragment && f.isAdded() && !f.isHidden() && !f.isRemoving()
                    && f.getUserVisibleHint() && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    /**
     * Back press through fm: the deepest shown fragment is asked first, then its child back stack is
     * popped, then its parents are asked. Returns true when consumed.
     */
    static boolean dispatchBackPressed(FragmentManager fm) {
        Fragment top = activeFragment(fm);
        if (top == null) return false;
        FragmentManager child = top.getChildFragmentManager();
        if (dispatchBackPressed(child)) return true;
        if (((ISupportFragment) top).onBackPressedSupport()) return true;
        if (child.getBackStackEntryCount() > 0) {
            popStack(child);
            return true;
        }
        return false;
    }

    private void updateVisibility() {
        boolean visible = mFragment.isResumed() && !mFragment.isHidden() && mFragment.getUserVisibleHint();
        Fragment parent = mFragment.getParentFragment();
        if (visible && parent instanceof ISupportFragment) {
            visible = ((ISupportFragment) parent).isSupportVisible();
        }
        if (visible != mVisible) dispatchVisible(visible);
    }

    private void dispatchVisible(boolean visible) {
        mVisible = visible;
        if (visible) {
            if (!mLazyInitDone) {
                mLazyInitDone = true;
                mSupport.onLazyInitView(mSavedState);
            }
            mSupport.onSupportVisible();
        } else {
            mSupport.onSupportInvisible();
        }
        if (mFragment.isAdded()) {
            for (Fragment child : mFragment.getChildFragmentManager().getFragments()) {
                if (child instanceof ISupportFragment) {
                    ((ISupportFragment) child).getSupportDelegate().updateVisibility();
                }
            }
        }
    }

    private void deliverResult() {
        Fragment target = mResultTarget;
        mResultTarget = null;
        if (target == null || !(target instanceof ISupportFragment)) return;
        if (!target.isAdded() || target.isRemoving()) return;
        FragmentActivity activity = target.getActivity();
        if (activity == null || activity.isFinishing()) return;
        ((ISupportFragment) target).onFragmentResult(mRequestCode, mResultCode, mResultData);
    }
}
