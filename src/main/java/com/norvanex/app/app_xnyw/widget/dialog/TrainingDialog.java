/*
 * Builds a popup from the dialog_training layout with a shining image, a poster image and a
 * button. Before showing, it turns off dismissal by outside taps, makes the button close the
 * dialog and starts the rotate_repeatly_6000 animation on the shining image.
 */
package com.norvanex.app.app_xnyw.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.norvanex.app.app_xnyw.R;

public class TrainingDialog extends BaseDialog<TrainingDialog> {
    private ImageView shiningView;
    private ImageView posterView;
    private Button button;

    public TrainingDialog(Context context) {
        this(context, false);
    }

    public TrainingDialog(Context context, boolean cancelable) {
        super(context, cancelable);
    }

    @Override
    public View onCreateView() {
        View rootView = View.inflate(getContext(), R.layout.dialog_training, null);
        shiningView = (ImageView) rootView.findViewById(R.id.m_shining);
        posterView = (ImageView) rootView.findViewById(R.id.m_poster);
        button = (Button) rootView.findViewById(R.id.m_button);

        return rootView;
    }

    @Override
    public void setUiBeforShow() {
        setCanceledOnTouchOutside(false);

        // With outside taps disabled, this button is the dialog's own way to close it.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Loads the animation from resources and starts it on the shining view only, so the poster
        // behind it stays still.
        Animation shiningAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_repeatly_6000);
        shiningView.startAnimation(shiningAnimation);
    }
}
