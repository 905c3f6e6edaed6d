/*
 * Strips the Japan country prefix from an address; an address without the prefix is returned
 * unchanged.
 */
package via.rider.util.address.trimmer;

public class JapaneseAddressTrimmer implements AddressTrimmer {

    @Override
    public String trim(String address) {
        String prefix = "日本、";
        if(address.startsWith(prefix)) {
            // replace removes every occurrence of the prefix, not only the leading one.
            return address.replace(prefix,"");
        }else{
            return address;
        }
    }
}
