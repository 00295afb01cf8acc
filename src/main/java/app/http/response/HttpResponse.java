package app.http.response;

import android.util.Log;

import app.http.response.HttpClient.LogLevel;
import app.cache.exception.CacheRuntimeException;
import app.cache.listener.ResponseListener;
import app.helpers.AppHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class HttpResponse {
    public String url;
    public int contentLength;
    public InputStream inputStream;
    public String body;
    public Map<String, List<String>> headers;
    public String contentType;
    public int responseCode;
    public boolean success;
    public String charset;
    public Object parsed;
    public HttpClient config;
    public ResponseListener callback;
    private static final String TAG = "com.caltetia.sdk.client.HttpResponse";

    /**
     * Construct a new HTTPResponse.
     *
     * @param in the input stream that contains the response.
     * @param responseHeaders the headers of the response.
     * @param responseCode the HTTP response code.
     * @param contentType content-type header value.
     * @param contentLength content-length header value.
     * @param charset charset of content.
     * @param url url of the HTTP request.
     * @param inParseType parse type (unused).
     * @param inConfig the configuration object containing the parsers and logger.
     * @param listener receives errors raised while reading or parsing the response.
     */
    public HttpResponse(InputStream in, Map<String, List<String>> responseHeaders,int responseCode, String contentType, int contentLength,
                 String charset, String url,String inParseType, HttpClient inConfig,ResponseListener listener){
        this.charset = charset;
        this.contentType = contentType;
        this.responseCode = responseCode;
        this.contentLength = contentLength;
        this.inputStream = in;
        this.url = url;
        this.config = inConfig;
        this.callback=listener;
         this.headers=responseHeaders;
        final StringBuilder sb = new StringBuilder();
        if(config.isLoggable(LogLevel.INFO)){
            sb.append("HTTP Response Code: ").append(this.responseCode);
            sb.append(" Content Type: ").append(this.contentType);
            sb.append(" Charset: ").append(this.charset);
            sb.append(" Length: ").append(this.contentLength);
            Log.i(TAG, sb.toString());
            sb.delete(0, sb.length());
        }

        if(config.isLoggable(LogLevel.DEBUG)){
            sb.append("Response Headers: ");
            for(Map.Entry<String, List<String>> h : this.headers.entrySet()){
                sb.append(h.getKey()).append("= ").append(h.getValue()).append(",");
            }

            sb.delete(sb.length() - 1, sb.length());

            Log.d(TAG, sb.toString());
            sb.delete(0, sb.length());
        }

        if((this.contentLength <= 0 && this.contentLength != -1) || ( responseCode==204 || responseCode==302 || responseCode==303) && responseHeaders.containsKey("location")){
            this.success = true;
            return;
        }
        if(this.contentType.equals("text/xml") || this.contentType.equals("application/xml")){
            try {
                this.body=readBody(inputStream);
                if (body!=null) {
                    this.parsed = HttpClient.parseXmlString(this.body);
                }
                else if(body!=null){
                    this.parsed = HttpClient.parseXml(null, body, null, this.config, this.callback);
                }
                else   this.parsed = HttpClient.parseXml(this.inputStream, null, null, null, null);
                this.success = true;
            } catch (IOException | ParserConfigurationException | SAXException | CacheRuntimeException e) {
                this.success = false;
                callback.handleError(e, this.config);
            }
        }else if(this.contentType.equals("application/json")){
            try{
                this.body = readBody(this.inputStream);
                if(this.body != null)
                    this.parsed = HttpClient.parseBody(null, this.body);
                else if(this.inputStream != null)
                    this.parsed = HttpClient.parseBody(this.inputStream, null);
                this.success = true;
            } catch (IOException e) {
                this.success = false;
                this.callback.handleError(e, this.config);
            }
        }else if(this.contentType.equals("text/html")) {
            try {
                this.body = readHtml(this.inputStream, this.contentLength);
                this.success=true;
            } catch (IOException e) {
                this.success=false;
                this.config.handler.handleError(e, this.config);
            }
            this.parsed=this.getBody();
        }else{
            // default should be a query string
            this.parsed = HttpClient.parseQueryString(this.getBody());
            this.success = true;
        }
    }

    /**
     * Read the stream as HTML to its end, skipping lines inside style blocks.
     */
    public static String readHtml(InputStream stream, int contentLengh) throws IOException {
        final BufferedReader r = new BufferedReader(new InputStreamReader(stream),32768);
        boolean isStyleSheet = false;
        StringBuilder sb;
        if(contentLengh!=-1) {
            sb = new StringBuilder(contentLengh);
        }
        else  sb=new StringBuilder();
        String line;
        while ((line = r.readLine()) != null) {
            if(line.contains("<style")) {
                isStyleSheet=true;
            }
            if(!isStyleSheet) {
                sb.append(line + "\n");
            }
            if(line.contains("</style")) {
                isStyleSheet=false;
            }
        }
        stream.close();
        return sb.toString().replaceAll("\u0000","");
    }

    /**
     * Read the input stream into a String.
     *
     * @param inStr the input stream.
     *
     * @throws IOException thrown if there are problems reading the stream.
     */
    public String  readBody(InputStream inStr) throws IOException
    {
        String line;
        final StringBuilder sb = new StringBuilder();
        final BufferedReader reader = new BufferedReader(new InputStreamReader(inStr));

        while ((line = reader.readLine()) != null) {
            sb.append(line);
            sb.append('\n');
        }
        if(config.isLoggable(LogLevel.VERBOSE))
            Log.v(TAG, AppHelpers.newBuilder("Response Body: ")
                    .append(sb.toString()).toString());
        return sb.toString();
    }

    /**
     *
     * @return the URL of the HTTP Request
     */
    public String getUrl() {
        return this.url;
    }

    /**
     *
     * @return The HTTP headers
     */
    public Map<String, List<String>> getHeaders() {
        return this.headers;
    }

    /**
     * Get the body of the HTTP response.
     * @return the body of the HTTP response
     */
    public String getBody() {
        if(this.body == null){
            if((this.responseCode >= 300 && this.responseCode < 400 )){
                this.body = "";
            }else if (this.responseCode != -1) {
                try {
                    this.body = readHtml(this.inputStream,this.contentLength);
                    this.success = true;
                } catch (IOException e) {
                    this.config.handler.handleError(e, this.config);
                    this.success = false;
                }
            }
        }
        return this.body;
    }

    /**
     * True if the response needed no body or its body was read and parsed without errors,
     * otherwise false.
     *
     * @return true if the response was handled successfully.
     */
    public boolean isSuccess() {
        return this.success;
    }

    }
