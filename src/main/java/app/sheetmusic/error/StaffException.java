/*
 * Unchecked exception type whose only constructor takes an ErrorDetail.
 */
package app.sheetmusic.error;

public class StaffException extends RuntimeException {
        public StaffException(ErrorDetail e) {
        }
    }
