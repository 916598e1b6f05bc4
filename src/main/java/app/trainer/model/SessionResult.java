/*
 * Holds one session's results. From the elapsed seconds and the correct and total counts, it
 * derives the average time per correct answer, the accuracy percentage, an accuracy penalty and a
 * penalized total average. It then compares that total against a previous best. As a Parcelable,
 * it writes and reads the same eight fields in the same order.
 */
package app.trainer.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SessionResult implements Parcelable {
    public final int seconds;
    public final int correct;
    public final int total;

    public final float average;
    public final float accuracy;
    public final float penalty;
    public final float totalAverage;

    private final float currentBestTime;

    public SessionResult(int seconds, int correct, int total, Float currentBestTime) {
        this.seconds = seconds;
        this.correct = correct;
        this.total = total;
        // A null best is stored as -1, which isNewBestTime treats as having no previous best.
        this.currentBestTime = currentBestTime == null ? -1 : currentBestTime;

        // Order matters: getPenalty reads accuracy, and getTotal reads both average and penalty,
        // so each value must be set before the next one.
        average = getAverage();
        accuracy = getAccuracy();
        penalty = getPenalty();
        totalAverage = getTotal();
    }

    private float getAccuracy() {
        return correct <= 0 ? Float.NaN : (float) correct / total * 100;
    }

    private float getAverage() {
        return correct <= 0 ? Float.NaN : (float) seconds / correct;
    }

    private float getPenalty() {
        // Example: 81% accuracy gives ln(0.81)/ln(0.9)*100 = 200, which triples the average in
        // getTotal, while 100% gives 0; NaN accuracy from zero correct answers passes through as
        // NaN.
        return accuracy != accuracy ? Float.NaN :
                (float) Math.abs(Math.log(1 - ((100 - accuracy) / 100)) / Math.log(0.9) * 100);
    }

    private float getTotal() {
        return average * (1 + (penalty / 100));
    }

    public boolean isNewBestTime() {
        // NaN fails the self-comparison, so a session with no correct answers never counts as a
        // new best.
        return totalAverage == totalAverage &&
                (
                        currentBestTime < 0 ||
                                totalAverage < currentBestTime
                );
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; the derived values are read back
     * rather than recomputed.
     */
    private SessionResult(Parcel in) {
        seconds = in.readInt();
        correct = in.readInt();
        total = in.readInt();
        average = in.readFloat();
        accuracy = in.readFloat();
        penalty = in.readFloat();
        totalAverage = in.readFloat();
        currentBestTime = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(seconds);
        dest.writeInt(correct);
        dest.writeInt(total);
        dest.writeFloat(average);
        dest.writeFloat(accuracy);
        dest.writeFloat(penalty);
        dest.writeFloat(totalAverage);
        dest.writeFloat(currentBestTime);
    }

    public static final Creator<SessionResult> CREATOR = new Creator<SessionResult>() {
        @Override
        public SessionResult createFromParcel(Parcel in) {
            return new SessionResult(in);
        }

        @Override
        public SessionResult[] newArray(int size) {
            return new SessionResult[size];
        }
    };
}
