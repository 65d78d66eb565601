package com.norridor.huibase.BaseAction;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.norridor.huibase.ExpandableRecyclerManager.SampleChildBean;

import java.util.List;
import java.util.Map;

/**
 * Turns a screen's request parameters into the JSON body that is posted.
 */
public class RequestParamsModel {

    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public static String commonRequestParamsToJson(Map<String, ?> params) {
        return gson.toJson(params);
    }

    /**
     * The parameters plus the chosen rows, as an array under "foodList" (each row with its
     * fields name, number, childValue, childImg and id).
     */
    public static String commonRequestParamsToJsonAry(Map<String, ?> params, List<SampleChildBean> list) {
        JsonObject json = gson.toJsonTree(params).getAsJsonObject();
        json.add("foodList", gson.toJsonTree(list));
        return gson.toJson(json);
    }
}
