/*
 * Keeps the leading comma-separated parts of an address.
 */
package via.rider.util.address.trimmer;

public class CommaAddressTrimmer implements AddressTrimmer {
    @Override
    public String trim(String address) {
        StringBuilder builder = new StringBuilder();

        String[] tokens = address.split(",");
        // Drops the last two parts but keeps at least two. Five parts keep three, three parts keep
        // two, and a single part is kept whole.
        int max = Math.max(2, tokens.length-2);
        for(int i=0; i<Math.min(max, tokens.length); ++i) {
            if(i != 0)
                builder.append(",");

            builder.append(tokens[i]);
        }

        return builder.toString();
    }
}
