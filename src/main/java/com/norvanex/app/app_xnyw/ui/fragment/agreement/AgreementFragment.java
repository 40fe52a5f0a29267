/*
 * Shows one agreement chosen by title. newInstance stores the title in the arguments,
 * getBundleExtras reads it back, and initView wires the back button and asks the presenter to
 * load. The presenter later calls showAgreement with the title stripped of its brackets and the
 * HTML body.
 */
package com.norvanex.app.app_xnyw.ui.fragment.agreement;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.BaseFragment;

public class AgreementFragment extends BaseFragment<AgreementPresenter, AgreementModel>implements AgreementContract.View {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.backBtn)
    Button backBtn;
    String title;
    /**
     * The title is stored under the key "title", the same key getBundleExtras reads.
     */
    public static AgreementFragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putString("title", title);
        AgreementFragment fragment = new AgreementFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        title = extras.getString("title");
    }

    @Override
    public void initPresenter() {
        mPresenter.attach(this, mModel);
    }

    @Override
    protected void initView() {

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Needs the title read in getBundleExtras and the presenter attached in initPresenter;
        // with a null title the presenter's lookup throws inside its try block and nothing is
        // shown.
        mPresenter.loadAgreement(title);
    }


    @Override
    public void showToast(String msg) {

    }

    @Override
    public void stopLoading() {
        stopProgressDialog();
    }

    @Override
    public void showAgreement(String title, String content) {
        tvTitle.setText(title);
        // The body arrives as HTML, so its markup is rendered rather than shown as text.
        tvContent.setText(Html.fromHtml(content));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_agreement;
    }

}
