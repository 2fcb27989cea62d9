/*
 * Counts bytes as a request body is written. writeTo wraps the sink in a counting sink, lets the
 * delegate write through a buffer over it, and reports running totals to the listener on the
 * thread that calls writeTo.
 */
package com.welvitix.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a part's body and reports each written chunk to the listener under the part's name.
 */
public class ProgressRequestBody extends RequestBody {

    private final RequestBody delegate;
    private final String name;
    private final IProgress listener;

    public ProgressRequestBody(RequestBody delegate, String name, IProgress listener) {
        this.delegate = delegate;
        this.name = name;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Each writeTo counts from zero again, and a length of -1 means the done flag never
        // becomes true.
        final long total = contentLength();
        Sink counting = new ForwardingSink(sink) {
            long written = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                if (listener != null) {
                    listener.onProgress(name, written, total, written == total);
                }
            }
        };
        BufferedSink buffered = Okio.buffer(counting);
        delegate.writeTo(buffered);
        // The flush pushes the last buffered bytes through the counting sink; without it, those
        // bytes would be neither written nor reported.
        buffered.flush();
    }
}
