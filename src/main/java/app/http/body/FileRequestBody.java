/*
 * Streams a file as an OkHttp request body and reports upload progress after every chunk written.
 * The file's current length is taken as the total and compared with the running byte count to
 * decide completion.
 */
package app.http.body;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class FileRequestBody extends RequestBody {

    public int tag;
    public MediaType mediaType;
    public File file;
    public ProgressListener listener;

    public FileRequestBody(int tag, MediaType mediaType, File file, ProgressListener listener) {
        this.tag = tag;
        this.mediaType = mediaType;
        this.file = file;
        this.listener = listener;
    }

    @Override
    public long contentLength() throws SecurityException {
        // java.io.File.length returns 0 for a missing file, so progress would report a total of 0.
        return file.length();
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public void writeTo(@NonNull BufferedSink sink) throws IOException {
        final long size = contentLength();

        Source source = null;
        try {
            source = Okio.source(file);

            long total = 0;
            long read;
            Buffer buffer = new Buffer();
            // Each read moves at most 2048 bytes into the buffer. Writing and flushing straight
            // away keeps the progress callbacks in step with bytes handed to the sink.
            while ((read = source.read(buffer, 2048L)) != -1) {
                sink.write(buffer, read);
                sink.flush();
                total += read;
                if (listener != null) {
                    // For example, a 5000-byte file read in full 2048-byte chunks reports totals
                    // of 2048, 4096 and 5000. Only the last report has done set to true. If the
                    // file changes size while streaming, total may never equal size.
                    listener.onProgress(size, total, size == total, tag);
                }
            }

        } catch (IOException e) {
            // Read and write errors are printed, then rethrown so the caller sees the failure.
            e.printStackTrace();
            throw e;
        }
        finally {
            // The source is closed on success and on failure. It stays null if opening the file
            // threw.
            if (source != null) {
                source.close();
            }
        }
    }
}
