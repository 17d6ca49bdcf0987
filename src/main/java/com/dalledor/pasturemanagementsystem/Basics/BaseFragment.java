/*
 * Template fragment: subclasses supply a layout id and implement bindView and initData, while this
 * class inflates the layout, passes touches to the host activity and hides the soft keyboard when
 * the fragment stops. Calls run in a fixed order: onCreateView inflates fragmentView and calls
 * init, then onActivityCreated sets mContext before bindView and initData. That is why those two
 * hooks can use both findViewById and mContext.
 */
package com.dalledor.pasturemanagementsystem.Basics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.components.ImmersionFragment;

public abstract class BaseFragment extends ImmersionFragment {
    private static final String TAG = "test";
    /**
     * Host activity, assigned in onActivityCreated; it is still null during onCreateView and init.
     */
    public FragmentActivity mContext;
    /**
     * Root view inflated in onCreateView; findViewById searches only within it.
     */
    protected View fragmentView;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to container itself;
        // container only supplies layout params here.
        fragmentView = inflater.inflate(setLayoutResourceID(),container,false);
        // Returning false leaves the event unconsumed, so the view's own touch handling still runs
        // after the activity has seen it.
        fragmentView.setOnTouchListener((v, event) -> {  // 将触摸事件交给Activity处理
            getActivity().onTouchEvent(event);
            return false;
        });
        // init runs after fragmentView exists but before mContext is assigned, so overrides must
        // not rely on mContext here.
        init(savedInstanceState);
        return fragmentView;
    }

    /**
     * Replacing fragmentView changes the tree that findViewById searches.
     */
    public void setFragmentView(View fragmentView) {
        this.fragmentView = fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        bindView();
        initData();
        Log.e("class",getClass().toString());
    }

    public abstract void bindView();

    public abstract void initData();

    public abstract int setLayoutResourceID();

    /**
     * Works only after onCreateView has set fragmentView; before that the call throws
     * NullPointerException. The result is cast to whatever View subtype the caller expects.
     */
    public <T extends  View>T findViewById(int id){
        return fragmentView.findViewById(id);
    }

    /**
     * Optional hook with an empty default, called once from onCreateView with the saved state.
     */
    public void init(Bundle savedInstanceState) {
    }


    @Override
    public void onStop() {
        super.onStop();
        //隐藏键盘
        View v = getActivity().getCurrentFocus();
        // The keyboard can be hidden only when some view holds focus and is attached to a window,
        // because hideSoftInputFromWindow needs that view's window token.
        if (v != null) {
            if (v.getWindowToken() != null) {
                InputMethodManager manager = ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
                boolean isOpen = manager.isActive();
                if (isOpen) {//软键盘已经打开
                    manager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//隐藏软键盘
                }
            }
        }

    }

    /**
     * The empty override applies no immersion bar settings; a subclass that wants them overrides
     * this.
     */
    @Override
    public void initImmersionBar() {
    }
}
