/*
 * CountDownTimer that shows the whole seconds left on a FinalCountDownView. When it ends, it hides
 * the view, clears its running flag and then runs the given callback.
 */
package app.trainer.binding;

import android.os.CountDownTimer;
import android.view.View;

import com.elrelix.pianonotetrainer.views.FinalCountDownView;

public class FinalCountdown extends CountDownTimer {
    public final FinalCountDownView view;
    public final Runnable onFinish;

    public FinalCountdown(FinalCountDownView view, long millisInFuture, long countDownInterval, Runnable onFinish) {
        super(millisInFuture, countDownInterval);
        this.view = view;
        this.onFinish = onFinish;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounds up: 2500 ms left shows 3, 999 ms shows 1, so this expression never yields 0 for
        // non-negative input.
        view.setText(String.valueOf(millisUntilFinished / 1000 + 1));
    }

    @Override
    public void onFinish() {
        view.setVisibility(View.GONE);
        view.running = false;
        onFinish.run();
    }
}
