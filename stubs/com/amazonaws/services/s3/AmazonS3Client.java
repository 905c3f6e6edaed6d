// Stand-in for the AWS Mobile SDK (com.amazonaws:aws-android-sdk-*, not served by the registry).
// No S3 endpoint is reached from here: the storage service is this process's memory, which holds
// the objects that were put into its buckets.
package com.amazonaws.services.s3;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AmazonS3Client {
    /** The stored objects, by "bucket/key". */
    private static final Map<String, byte[]> OBJECTS = new ConcurrentHashMap<>();

    private final CognitoCachingCredentialsProvider credentialsProvider;
    private Region region;

    public AmazonS3Client(CognitoCachingCredentialsProvider credentialsProvider) {
        this.credentialsProvider = credentialsProvider;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    /** Stores the text as the object {@code key} of the bucket. */
    public void putObject(String bucketName, String key, String content) {
        OBJECTS.put(bucketName + "/" + key, content.getBytes(StandardCharsets.UTF_8));
    }

    public void deleteObject(String bucketName, String key) {
        OBJECTS.remove(bucketName + "/" + key);
    }

    /** The object's bytes, or null when the bucket holds no such key. */
    public byte[] getObjectBytes(String bucketName, String key) {
        return OBJECTS.get(bucketName + "/" + key);
    }
}
