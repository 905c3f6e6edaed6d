/*
 * Typed error for the VoucherCodeError wire name; each constructor forwards its arguments
 * unchanged to TException.
 */
package via.rider.frontend.error;

import java.io.Serializable;

import via.rider.infra.entity.announcement.Announcement;

/**
 * Error when applying a voucher code fails.
 */
public class VoucherCodeError extends TException implements Serializable {

    public VoucherCodeError(String message, String error) {
        super(message, error);
    }

    public VoucherCodeError(String message) {
        super(message);
    }

    public VoucherCodeError(String message, String error, String uuid) {
        super(message, error, uuid);
    }

    /**
     * ApiErrorParser uses this form, so the announcement from the body stays with the error.
     */
    public VoucherCodeError(String message, Announcement announcement, String error, String uuid) {
        super(message, announcement, error, uuid);
    }
}
