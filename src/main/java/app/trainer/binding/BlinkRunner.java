/*
 * Blinks the new-best-time label by re-posting itself every 200 ms, alternating its color between
 * limitColor and averageColor, and finally hides the label.
 */
package app.trainer.binding;

import android.os.Handler;
import android.view.View;

import com.elrelix.pianonotetrainer.views.SummaryView;

public class BlinkRunner implements Runnable {
    public BlinkRunner(SummaryView summary, Handler handler) {
        this.summary = summary;
        this.handler = handler;
        times = 10;
        highlighted = false;
    }

    public final SummaryView summary;
    public final Handler handler;
    public int times;
    public boolean highlighted;

    @Override
    public void run() {
        summary.newBestTimeView.setTextColor(highlighted ? summary.averageColor : summary.limitColor);
        highlighted = !highlighted;
        // Starting from 10, the runner executes ten times, setting the color five times to each
        // value (limitColor first), and the tenth run sets GONE.
        if (--times > 0) {
            handler.postDelayed(this, 200);
        } else {
            summary.newBestTimeView.setVisibility(View.GONE);
        }
    }
}
