/*
 * Carries an error's code, code description, kind and message, and recognises one parse failure by
 * its message text.
 */
package com.lanvalia.readfeed.Utilities;

public class Error {
    Number  code;
    String  codeDescription;
    String  kind;
    String message;

    public String getCodeDescription() {
        return codeDescription;
    }

    public void setCodeDescription(String codeDescription) {
        this.codeDescription = codeDescription;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Number getCode() {
        return code;
    }

    public void setCode(Number code) {
        this.code = code;
    }

    /**
     * True only when the message exactly matches the Gson failure text for a JSON object found
     * where an array was expected; any other wording gives false.
     */
    public Boolean isAccessTokenError() {
        return getMessage().equals("com.google.gson.JsonSyntaxException: java.lang.IllegalStateException: Expected BEGIN_ARRAY but was BEGIN_OBJECT") ? true : false;
    }
}
