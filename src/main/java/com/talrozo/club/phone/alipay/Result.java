package com.talrozo.club.phone.alipay;

/**
 * The raw result text of an Alipay payment, e.g. "resultStatus={9000};memo={...};result={...}".
 */
public class Result {
    private final String rawResult;

    public Result(String rawResult) {
        // A null result becomes "", so the indexOf calls below never see null.
        this.rawResult = rawResult == null ? "" : rawResult;
    }

    /** The text between startMarker and endMarker (or the end), without surrounding braces. */
    public String getResult(String startMarker, String endMarker) {
        int start = rawResult.indexOf(startMarker);
        if (start < 0) {
            return "";
        }
        // Example: "memo={done};result={x}" with markers "memo=" and ";result" gives "{done}", and
        // then "done".
        start += startMarker.length();
        int end = rawResult.indexOf(endMarker, start);
        String value = end < 0 ? rawResult.substring(start) : rawResult.substring(start, end);
        if (value.startsWith("{") && value.endsWith("}")) {
            value = value.substring(1, value.length() - 1);
        }
        return value;
    }

    /** A readable result: the memo, or the raw text when there is none. */
    public String getResult() {
        String memo = getResult("memo=", ";result");
        // An empty memo, including "{}", falls back to the whole raw text.
        return memo.length() > 0 ? memo : rawResult;
    }
}
