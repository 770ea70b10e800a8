/*
 * Uploads files and text fields in one multipart/form-data POST written by hand over a plain
 * socket, and returns one line of the reply. postMultipart first sums the body length from the
 * same part texts it later writes. It then opens a socket to the URL's host and port and writes
 * the headers, the text fields, the file parts and the closing boundary. Last, it scans the reply
 * for a line containing {"code":.
 */
package com.cyrotro.weizhuanquan.api;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * This class posts files by HTTP multipart
 */
public class MultipartUploader {    
    public static String postMultipart(String urlString, Map params, ArrayList files) throws IOException {
        final String boundary = "----WebKitFormBoundarysCLv4eqeqjp0LyRA";
        
    	// contentLength must equal the body written below, byte for byte. Any change to the part
    	// headers, the file bodies or the closing boundary has to be made in both the counting
    	// code and the writing code.
    	int contentLength = 0;
    	for (FilePart file : (ArrayList<FilePart>) files) {
    		contentLength += ("--" + boundary + "\r\n").length();
    		contentLength += ("Content-Disposition: form-data;name=\"" + file.getFieldName() +  "\";" +
    				"filename=\"" + URLEncoder.encode(file.getName(), "utf-8") + "\"\r\n").length();
            contentLength += ("Content-Type: " + file.getContentType() + "\r\n\r\n").length();
            contentLength += ("\r\n").length();
            // A file with a stream is counted by getFile().length() but copied from getStream(),
            // so both must describe the same content. A file without a stream has its data array's
            // length counted and the array itself written.
            if (file.getStream() != null) {
            	contentLength += file.getFile().length();
            } else {
            	contentLength += file.getData().length;
            }
    	}
    	StringBuilder paramSb = new StringBuilder();
    	// Text fields follow the map's iteration order. For the entry a=1, the part is the
    	// boundary line, then Content-Disposition with name="a", a blank line, the value 1 and a
    	// CRLF.
    	for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) params.entrySet()) {
    		paramSb.append("--");
    		paramSb.append(boundary);
    		paramSb.append("\r\n");
    		paramSb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n");
    		paramSb.append(entry.getValue());
    		paramSb.append("\r\n");
    	}
    	contentLength += paramSb.toString().getBytes().length;
    	contentLength += ("--" + boundary + "--\r\n").getBytes().length;
                
        URL url = new URL(urlString);
        // URL.getPort returns -1 when the URL names no port, which falls back to 80.
        int port = url.getPort() == -1 ? 80 : url.getPort();
        Socket socket = new Socket(InetAddress.getByName(url.getHost()), port);
        OutputStream out = socket.getOutputStream();
        
        // Write the HTTP post request and headers
        out.write(("POST " + url.getPath() + " HTTP/1.1\r\n").getBytes());
        out.write(("Accept: image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, " +
                "application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, " +
                "application/vnd.ms-powerpoint, application/msword, */*\r\n").getBytes());
        out.write(("Accept-Language: zh-CN\r\n").getBytes());
        out.write(("Content-Type: multipart/form-data; boundary=" + boundary + "\r\n").getBytes());
        out.write(("Content-Length: " + contentLength + "\r\n").getBytes());
        
        // The reply is read up to its code line or to the end of the stream, so the server is
        // asked to close the connection after it.
        out.write(("Connection: close\r\n").getBytes());
        out.write(("Host: " + url.getHost() + ":" + port + "\r\n").getBytes());
        out.write("\r\n".getBytes());
        
        // Text fields are written before the files even though they were counted after them, which
        // is fine because the order of a sum does not matter.
        out.write(paramSb.toString().getBytes());

    	for (FilePart file : (ArrayList<FilePart>) files) {
    		StringBuilder sb = new StringBuilder();
    		sb.append("--" + boundary + "\r\n");
    		sb.append("Content-Disposition: form-data;name=\"" + file.getFieldName() +  "\";" +
    				"filename=\"" + URLEncoder.encode(file.getName(), "utf-8") + "\"\r\n");
            sb.append("Content-Type: " + file.getContentType() + "\r\n\r\n");
            out.write(sb.toString().getBytes());

            if (file.getStream() != null) {
            	byte[] data = new byte[1024];
            	int size = -1;
            	while ((size = file.getStream().read(data, 0, 1024)) != -1) {
            		out.write(data, 0, size);
            	}
            	// Each file's stream is closed once it has been copied, so a given stream can be
            	// sent only once.
            	file.getStream().close();
            } else {
            	out.write(file.getData(), 0, file.getData().length);
            }
            out.write("\r\n".getBytes());
    	}
    	out.write(("--" + boundary + "--\r\n").getBytes());
        // Read the response
        BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        String line = null;
        do {
        	line = reader.readLine();     
        } while (line != null && line.indexOf("{\"code\":") == -1);
        out.flush();
        out.close();
        reader.close();
        socket.close();
        
        return line;
    }
}
