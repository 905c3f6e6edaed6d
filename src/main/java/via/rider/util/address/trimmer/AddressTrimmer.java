package via.rider.util.address.trimmer;

/**
 * Shortens a display address string; each implementation decides which parts to drop.
 */
public interface AddressTrimmer {
    String trim(String address);
}
