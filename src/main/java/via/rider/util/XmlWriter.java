/*
 * Builds XML text in memory with Android's XmlSerializer writing into a StringWriter. Every tag
 * uses the namespace fixed at construction, and the caller must close tags from startTag in
 * reverse order.
 */
package via.rider.util;

import android.text.TextUtils;
import android.util.Xml;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class XmlWriter {

    private XmlSerializer serializer = Xml.newSerializer();
    private StringWriter writer = new StringWriter();
    private String namespace;

    public XmlWriter(@Nullable String namespace) throws IOException {
        serializer.setOutput(writer);
        // A null or empty namespace becomes "".
        this.namespace = TextUtils.isEmpty(namespace) ? "" : namespace;
    }

    public XmlWriter endTag(@NonNull String qualifiedName) throws IOException {
        serializer.endTag(namespace, qualifiedName);
        return this;
    }

    public XmlWriter writeElement(@NonNull String tag, @Nullable Object data) throws IOException {
        // Null data writes no element at all, not even an empty tag.
        if (data!=null) {
            startTag(tag);
            serializer.text(data.toString());
            endTag(tag);
        }
        return this;
    }

    public XmlWriter startTag(@NonNull String qualifiedName) throws IOException {
        serializer.startTag(namespace,qualifiedName);
        return this;
    }

    @NonNull
    @Override
    public String toString() {

        try {
            // Flushing first pushes buffered output into the writer. A flush failure is printed,
            // and the text written so far is still returned.
            serializer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return writer.toString();
    }
}
