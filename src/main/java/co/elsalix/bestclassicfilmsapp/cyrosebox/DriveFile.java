/*
 * Gson-mapped record for one file entry with name, MIME type, byte size and video metadata, filled
 * from JSON keys that match the @SerializedName values.
 */
package co.elsalix.bestclassicfilmsapp.cyrosebox;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DriveFile {
    @Expose
    @SerializedName("name")
    public String name;
    
    @Expose
    @SerializedName("mimeType")
    public String mimeType;
    
    @Expose
    @SerializedName("size")
    public Long size;
    
    @Expose
    @SerializedName("videoMediaMetadata")
    public VideoMediaMetadata videoMetadata;
}
