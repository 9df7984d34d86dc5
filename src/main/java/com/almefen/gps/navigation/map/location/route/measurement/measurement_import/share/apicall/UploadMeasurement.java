/*
 * Holds the upload reply: a response code, a message and a nested Data record of email, type, file
 * and link, mapped from JSON keys through Gson annotations. Every field starts with a non-null
 * default, so a key missing from the reply leaves 0, an empty string or an empty Data rather than
 * null.
 */
package com.almefen.gps.navigation.map.location.route.measurement.measurement_import.share.apicall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadMeasurement {
    @SerializedName("ResponseCode")
    @Expose
    Integer responseCode = 0;

    @SerializedName("ResponseMessage")
    @Expose
    String responseMessage = "";

    @SerializedName("data")
    @Expose
    Data data = new Data();

    /**
     * Non-static inner class, so each Data instance is tied to an enclosing UploadMeasurement, as
     * the field initializer above creates it.
     */
    public class Data {
        @SerializedName("email")
        @Expose
        String email = "";
        @SerializedName("type")
        @Expose
        String type = "";
        @SerializedName("file")
        @Expose
        String file = "";
        @SerializedName("link")
        @Expose
        String link = "";

        public Data() {
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getFile() {
            return file;
        }

        public void setFile(String file) {
            this.file = file;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    public UploadMeasurement() {

    }

    public Data getData() {
        return data;
    }

    public Integer getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setResponseCode(Integer responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }
}
