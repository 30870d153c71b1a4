package com.alvirix.cloud.app;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.CancellationSignal;

import java.io.FileNotFoundException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's content resolver: a file opened for reading as an asset is refused, so that picture
 * decoding falls back to reading it as a stream (Robolectric cannot decode pictures from a file
 * descriptor, which a device does).
 */
@Implements(ContentResolver.class)
public class HostContentResolver extends ShadowContentResolver {
    @RealObject
    private ContentResolver mResolver;

    @Implementation
    protected AssetFileDescriptor openAssetFileDescriptor(Uri uri, String mode, CancellationSignal signal)
            throws FileNotFoundException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) && "r".equals(mode)) {
            throw new FileNotFoundException(uri + " is read as a stream on this host");
        }
        return reflector(Real.class, mResolver).openAssetFileDescriptor(uri, mode, signal);
    }

    @ForType(ContentResolver.class)
    interface Real {
        @Direct
        AssetFileDescriptor openAssetFileDescriptor(Uri uri, String mode, CancellationSignal signal) throws FileNotFoundException;
    }
}
