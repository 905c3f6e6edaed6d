// Stand-in for the AWS Mobile SDK (com.amazonaws:aws-android-sdk-*, not served by the registry).
// S3 is not reachable from here: a download reads the object from the S3 client stand-in's memory,
// and fails when the bucket has no such key.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;

import com.amazonaws.services.s3.AmazonS3Client;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public class TransferUtility {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final AmazonS3Client s3Client;
    private final String defaultBucket;

    private TransferUtility(Builder builder) {
        s3Client = builder.s3Client;
        defaultBucket = builder.defaultBucket;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Downloads object {@code key} of the default bucket into {@code file}. */
    public TransferObserver download(String key, File file) {
        return new TransferObserver(NEXT_ID.getAndIncrement(), () -> {
            byte[] object = s3Client.getObjectBytes(defaultBucket, key);
            if (object == null) {
                return new IOException("NoSuchKey: s3://" + defaultBucket + "/" + key);
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(object);
            }
            return null;
        });
    }

    public static class Builder {
        private AmazonS3Client s3Client;
        private Context context;
        private String defaultBucket;

        public Builder s3Client(AmazonS3Client s3Client) {
            this.s3Client = s3Client;
            return this;
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder defaultBucket(String defaultBucket) {
            this.defaultBucket = defaultBucket;
            return this;
        }

        public TransferUtility build() {
            return new TransferUtility(this);
        }
    }
}
