/*
 * Describes one file for a multipart upload: display name, form field name, content type, and an
 * input stream opened on the file when the part is built.
 */
package com.cyrotro.weizhuanquan.api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class FilePart {
    private String name;
    private String fieldName;
    private String contentType = "application/octet-stream";
    private InputStream stream;
    private byte[] data;
    private File file;

    public FilePart(String name, File file, String fieldName, String contentType) {
        this.name = name;
        this.fieldName = fieldName;
        this.file = file;
        try {
            // The stream is opened eagerly. If the file is missing, the exception is only printed
            // and getStream returns null, so the part still gets built.
            stream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Only a non-null argument replaces the application/octet-stream default; uploadToUpyun
        // passes null and gets the default.
        if (contentType != null) {
            this.contentType = contentType;
        }
    }


    public File getFile() {
        return file;
    }

    public InputStream getStream() {
        return stream;
    }

    public byte[] getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getContentType() {
        return contentType;
    }

}
