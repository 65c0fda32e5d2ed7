/*
 * Fetches the explorer list and turns the JSON reply into six typed Explorer objects. getExplorer
 * builds a body holding the stored session id and queues the request. parseNetworkResponse then
 * reads the "code" and "body" fields, decodes the body elements by fixed position, and reports
 * success only for codes 200, 201 and 202.
 */
package com.syteno.android.alive.network.request;

import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.model.Article;
import com.syteno.android.alive.model.Event;
import com.syteno.android.alive.model.Explorer;
import com.syteno.android.alive.network.NetworkManager;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import org.apache.http.HttpStatus;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class ASExplorerRequest extends ASBaseRequest<List<Explorer>> {

  public ASExplorerRequest(Map<String, String> params, String action,
                           Response.Listener<List<Explorer>> listener,
                           Response.ErrorListener errorListener) {
    super(params, action, listener, errorListener);
  }

  @Override
  protected Response<List<Explorer>> parseNetworkResponse(NetworkResponse response) {
    Response result;
    try {
      String responseString = new String(response.data,
              HttpHeaderParser.parseCharset(response.headers));
      Timber.d("Response : %s", responseString);

      JsonObject jsonObject = new JsonParser().parse(responseString).getAsJsonObject();

      // The status comes from the JSON "code" field, not from the HTTP status line.
      int statusCode = mGson.fromJson(jsonObject.get("code"), Integer.class);
      JsonArray jsonArray = jsonObject.get("body").getAsJsonArray();

      // The type tokens keep the generic argument, so Gson decodes each explorer's data elements
      // as Event or Article instead of losing the element type.
      Type TYPE_EVENT_EXPLORER = new TypeToken<Explorer<Event>>() {
      }.getType();
      Type TYPE_ARTICLE_EXPLORER = new TypeToken<Explorer<Article>>() {
      }.getType();

      // Positions are fixed: index 0 is read as an event explorer and indexes 1 to 5 as article
      // explorers. A body with fewer than six elements fails at get, and any extra elements are
      // ignored.
      Explorer<Event> eventExplorer =
              mGson.fromJson(jsonArray.get(0), TYPE_EVENT_EXPLORER);
      Explorer<Article> sportsExplorer =
              mGson.fromJson(jsonArray.get(1), TYPE_ARTICLE_EXPLORER);
      Explorer<Article> musicExplorer =
              mGson.fromJson(jsonArray.get(2), TYPE_ARTICLE_EXPLORER);
      Explorer<Article> politicszExplorer =
              mGson.fromJson(jsonArray.get(3), TYPE_ARTICLE_EXPLORER);
      Explorer<Article> economyExplorer =
              mGson.fromJson(jsonArray.get(4), TYPE_ARTICLE_EXPLORER);
      Explorer<Article> VGPExplorer =
              mGson.fromJson(jsonArray.get(5), TYPE_ARTICLE_EXPLORER);

      List<Explorer> explorers = new ArrayList<>();
      explorers.add(eventExplorer);
      explorers.add(sportsExplorer);
      explorers.add(musicExplorer);
      explorers.add(politicszExplorer);
      explorers.add(economyExplorer);
      explorers.add(VGPExplorer);
      // Decoding runs before this check, so even a rejected reply must parse. For code 401 the
      // error carries the message "401".
      if (statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_ACCEPTED || statusCode == HttpStatus.SC_CREATED) {
        result = Response.success(explorers, HttpHeaderParser.parseCacheHeaders(response));
      } else {
        result = Response.error(new VolleyError(String.valueOf(statusCode)));
      }
    } catch (UnsupportedEncodingException e) {
      // Both charset failures and JSON syntax failures become a ParseError instead of propagating.
      result = Response.error(new ParseError(e));
    } catch (JsonSyntaxException e) {
      result = Response.error(new ParseError(e));
    }

    return result;
  }

  public static void getExplorer(Response.Listener<List<Explorer>> listener, Response.ErrorListener errorListener) {

    Map<String, String> body = new HashMap<>();
    // The session id is read from preferences when the call runs, so it must be stored before this
    // method is called.
    body.put("sessionId", PrefHelper.getInstance().getSessionId());
    NetworkManager.getInstance().addToRequestQueue(new ASExplorerRequest(body,
            "/article/getMetroExplorer", listener, errorListener));
  }
}
