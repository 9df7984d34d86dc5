/*
 * A compound view that shows the signed-in user's name, a secondary line and a round profile
 * picture, or a login prompt when nobody is signed in. It inflates its layout into itself. It then
 * picks logged-in or logged-out content from the User singleton and registers with OnUserListener,
 * so later login and logout events switch that content. For a signed-in user, the secondary line
 * comes from an optional supplier set by the host, which answers through a callback. setLoading
 * cross-fades between the text block and a progress spinner, and clicks are reported with the
 * login state read at click time.
 */
package com.almefen.gps.navigation.map.location.route.measurement.views.components.account_button;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.squareup.picasso.Picasso;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.measurement.farmis_api.User;
import com.almefen.gps.navigation.map.location.route.measurement.farmis_api.session.OnUserListener;

import de.hdodenhof.circleimageview.CircleImageView;

public class AccountButton extends RelativeLayout {
    private static final String TAG = "AccountButton";
    public TextView primaryText;
    public TextView secondaryText;
    public CircleImageView circleImageView;
    private CircularProgressView circularProgressView;
    public View progressLayout;
    private View textLayout;
    public View loginButton;
    /**
     * Optional supplier of the signed-in secondary line; while it is null, setLogoutText leaves
     * that line as it was.
     */
    private GetSecondaryInterface getSecondaryInterface;

    public AccountButton(Context context) {
        super(context);
        inflate(context);
    }

    public AccountButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context);
    }

    public AccountButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context);
    }

    @SuppressLint("WrongConstant")
    private void inflate(Context context) {
        inflate(context, R.layout.account_button, this);
        primaryText = findViewById(R.id.primary_text_view);
        secondaryText = findViewById(R.id.secondary_text_view);
        circleImageView = findViewById(R.id.profile_image);
        progressLayout = findViewById(R.id.progressLayout);
        circularProgressView = findViewById(R.id.progress_view);
        loginButton = findViewById(R.id.login_button);
        textLayout = findViewById(R.id.textLayout);
        // The progress block starts hidden; only setLoading shows it.
        progressLayout.setVisibility(GONE);
        // Content is filled before registering, so the view is correct even if no session event
        // ever arrives.
        setButtonText();
        // Each constructed button adds its own session listener, and each callback switches to the
        // matching content.
        OnUserListener.addOnSessionListener(new OnUserListener.OnUserListenerInterface() {
            @Override
            public void onLoggedIn() {
                setLogoutText();
            }

            @Override
            public void onLoggedOut() {
                setLoginText();
            }
        });

    }

    private void setButtonText() {
        if (User.getIns().isLoggedIn(getContext()))
            setLogoutText();
        else setLoginText();
    }

    /**
     * Re-renders at once, so a signed-in user's secondary line is requested from the new supplier
     * without waiting for a session event.
     */
    public void setGetSecondaryInterface(GetSecondaryInterface getSecondaryInterface) {
        this.getSecondaryInterface = getSecondaryInterface;
        setButtonText();
    }


    @SuppressLint("WrongConstant")
    public void setLoading(boolean loading) {
        ViewPropertyAnimator animator;
        // Loading: the progress block is made visible at alpha 0 and faded in while the text fades
        // out. Stopping and then starting the spinner restarts its animation.
        if (loading) {
            loginButton.setClickable(false);
            progressLayout.setVisibility(VISIBLE);
            progressLayout.setAlpha(0);
            circularProgressView.stopAnimation();
            circularProgressView.startAnimation();
            textLayout.animate().alpha(0).setInterpolator(new AccelerateInterpolator()).start();
            // The listener is cleared because a ViewPropertyAnimator keeps its listener between
            // animations. Otherwise an earlier hide-on-end listener would set the block GONE after
            // this fade-in.
            animator = progressLayout.animate().alpha(1).setInterpolator(new AccelerateInterpolator()).setListener(null);
        } else {
            loginButton.setClickable(true);
            // The text restarts from alpha 0, so it always fades in fully whatever its alpha was.
            textLayout.setAlpha(0);
            textLayout.animate().alpha(1).setInterpolator(new AccelerateInterpolator()).start();
            animator = progressLayout.animate().alpha(0).setInterpolator(new AccelerateInterpolator()).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The block is hidden only once the fade-out ends, so it stays visible while
                    // it fades.
                    progressLayout.setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

        }
        animator.start();
    }

    public void setLoginText() {
        // Posted to the view's message queue, so the texts and icon are changed on the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                secondaryText.setText(R.string.login_to_save_your_measurements);
                primaryText.setText(R.string.login);
                circleImageView.setImageResource(R.drawable.ic_person_w_padding);
            }
        });
    }

    public void setLogoutText() {
        primaryText.setText(User.getIns().getName(getContext()));
        if (getSecondaryInterface != null)
            getSecondaryInterface.getSecondaryText(new GetSecondaryStringInterface() {
                @Override
                public void onStringReceived(String string) {
                    secondaryText.setText(string);
                }
            });
        // Picasso loads the stored picture URL into the round image, showing a translucent color
        // while loading and if loading fails.
        Picasso
                .get()
                .load(User.getIns().getPictureUrl(getContext()))
                .error(R.color.white_transparent_2)
                .placeholder(R.color.white_transparent_2)
                .into(circleImageView);
    }

    public void setOnAccountButtonListener(final OnAccountButtonListener onAccountButtonListener) {
        // Clicks on the whole view are forwarded. The call is posted to the login button's queue
        // and reads the login state only when it runs, so the listener gets the state at that
        // moment.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loginButton.post(new Runnable() {
                    @Override
                    public void run() {
                        onAccountButtonListener.onAccountButtonClicked(User.getIns().isLoggedIn(getContext()));
                    }
                });
            }
        });
    }

    public interface OnAccountButtonListener {
        void onAccountButtonClicked(boolean loggedIn);
    }

    /**
     * Implemented by the host to supply the signed-in secondary line through the given callback,
     * now or later.
     */
    public interface GetSecondaryInterface {
        void getSecondaryText(GetSecondaryStringInterface getSecondaryStringInterface);
    }
}
