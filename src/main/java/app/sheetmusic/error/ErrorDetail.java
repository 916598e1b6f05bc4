/*
 * Empty class with no fields or methods, taken by StaffException's constructor.
 */
package app.sheetmusic.error;

public class ErrorDetail {
}
