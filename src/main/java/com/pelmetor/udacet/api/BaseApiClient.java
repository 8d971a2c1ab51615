/*
 * Base for the API clients. Each helper builds one HTTP request for a url, runs it on the injected
 * HttpClient with a JSON object or array response handler, and turns library failures into the
 * app's exceptions. The unauthenticated helpers send the request as it is; the authorized ones
 * first add an Authorization header from the injected AuthService's current token, and two of them
 * can also ask for a response version. setHttpClient must be called before any helper, and
 * setAuthService before any authorized one.
 */
package com.pelmetor.udacet.api;

import com.pelmetor.http.HttpClient;
import com.pelmetor.http.HttpRequest;
import com.pelmetor.http.error.ClientException;
import com.pelmetor.http.error.HttpException;
import com.pelmetor.http.request.DeleteRequest;
import com.pelmetor.http.request.FormPostRequest;
import com.pelmetor.http.request.GetRequest;
import com.pelmetor.http.request.JsonPostRequest;
import com.pelmetor.http.request.PutRequest;
import com.pelmetor.udacet.component.response.JsonArrayResponseHandler;
import com.pelmetor.udacet.component.response.JsonObjectResponseHandler;
import com.pelmetor.udacet.exception.ApiError;
import com.pelmetor.udacet.exception.AuthException;
import com.pelmetor.udacet.exception.BusinessException;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.ServiceException;
import com.pelmetor.udacet.task.AuthService;

import java.io.IOException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseApiClient {

    /**
     * Runs every request; it is set through setHttpClient and read only through getHttpClient, so
     * a subclass may override the getter.
     */
    private HttpClient httpClient;

    /**
     * Supplies the token whose getAuthorization value each authorized helper sends; the
     * unauthenticated helpers never read it.
     */
    private AuthService authService;

    public void setHttpClient(HttpClient httpClient) {
        this.httpClient = httpClient;
    }

    protected HttpClient getHttpClient() {
        return httpClient;
    }

    public void setAuthService(AuthService authService) {
        this.authService = authService;
    }

    protected AuthService getAuthService() {
        return authService;
    }

    /**
     * Failures map as follows: IOException to NetworkException, BusinessException to ApiError
     * carrying the server's code and message, and HttpException to ServiceException. Because the
     * method declares only NetworkException and ServiceException, ApiError is either a subtype of
     * one of them or unchecked.
     */
    protected JSONObject getJsonObject(String url) throws NetworkException, ServiceException {
        HttpRequest request = new GetRequest(url);
        JsonObjectResponseHandler handler = new JsonObjectResponseHandler();
        try {
            // The explicit type argument makes execute return a JSONObject for this handler; this
            // GET carries no Authorization header.
            return getHttpClient().<JSONObject> execute(request, handler);
        } catch (IOException e) {
            throw new NetworkException(e);
        } catch (BusinessException be) {
            throw new ApiError(be.getCode(), be.getMessage());
        } catch (HttpException he) {
            throw new ServiceException(he);
        }
    }

    protected JSONObject postJsonObject(String url, Map params) throws NetworkException,
            ServiceException {
        // Sends params through FormPostRequest rather than as a JSON body.
        HttpRequest request = new FormPostRequest(url, params);
        JsonObjectResponseHandler handler = new JsonObjectResponseHandler();
        try {
            return getHttpClient().<JSONObject> execute(request, handler);
        } catch (IOException e) {
            throw new NetworkException(e);
        } catch (BusinessException be) {
            throw new ApiError(be.getCode(), be.getMessage());
        } catch (HttpException he) {
            throw new ServiceException(he);
        }
    }

    /**
     * The Authorization value is read before the try block, so an exception thrown while getting
     * the token escapes without passing through the catches below.
     */
    protected JSONObject getAuthorizedJsonObject(String url) throws NetworkException,
            ServiceException {
        HttpRequest request = new GetRequest(url);
        // getAuthService().getToken() must return a token here; every authorized helper repeats
        // this same chain.
        request.addHeader("Authorization", getAuthService().getToken().getAuthorization());
        JsonObjectResponseHandler handler = new JsonObjectResponseHandler();
        try {
            return getHttpClient().<JSONObject> execute(request, handler);
        } catch (IOException e) {
            throw new NetworkException(e);
        } catch (ClientException e) {
            throw new AuthException(e);
        } catch (BusinessException be) {
            throw new ApiError(be.getCode(), be.getMessage());
        } catch (HttpException he) {
            throw new ServiceException(he);
        }
    }

    protected JSONObject postAuthorizedJsonObject(String url, JSONObject body)
            throws NetworkException, ServiceException {
        // Sends body as a JSON POST; the Map overload below sends form parameters instead.
        HttpRequest request = new JsonPostRequest(url, body);
        request.addHeader("Authorization", getAuthService().getToken().getAuthorization());
        JsonObjectResponseHandler handler = new JsonObjectResponseHandler();
        try {
            return getHttpClient().<JSONObject> execute(request, handler);
        } catch (IOException e) {
            throw new NetworkException(e);
        } catch (ClientException e) {
            throw new AuthException(e);
        } catch (BusinessException be) {
            throw new ApiError(be.getCode(), be.getMessage());
        } catch (HttpException he) {
            throw new ServiceException(he);
        }

    }

    /**
     * A version above 0 adds an Accept header, so 2 gives "application/json; version=2"; 0 or less
     * sends none. It uses the array response handler, so the result is a JSONArray.
     */
    protected JSONArray getAuthorizedJsonArray(String url, int version) throws NetworkException,
            ServiceException {
        HttpRequest request = new GetRequest(url);
        request.addHeader("Authorization", getAuthService().getToken().getAuthorization());
        if (version > 0) {
            request.addHeader("Accept", "application/json; version=" + version);
        }
        JsonArrayResponseHandler handler = new JsonArrayResponseHandler();
        try {
            return getHttpClient().<JSONArray> execute(request, handler);
        } catch (IOException e) {
            throw new NetworkException(e);
        } catch (ClientException e) {
            throw new AuthException(e);
        } catch (BusinessException be) {
            throw new ApiError(be.getCode(), be.getMessage());
        } catch (HttpException he) {
            throw new ServiceException(he);
        }
    }

    /**
     * Follows the same versioned Accept rule as getAuthorizedJsonArray, but the response is read
     * as a JSONObject.
     */
    protected JSONObject getAuthorizedJsonObject(String url, int version) throws NetworkException,
            ServiceException {
        HttpRequest request = new GetRequest(url);
        request.addHeader("Authorization", getAuthService().getToken().getAuthorization());
        if (version > 0) {
            request.addHeader("Accept", "application/json; version=" + version);
        }
        JsonObjectResponseHandler handler = new JsonObjectResponseHandler();
        try {
            return getHttpClient().<JSONObject> execute(request, handler);
        } catch (IOException e) {
            throw new NetworkException(e);
        } catch (ClientException e) {
            throw new AuthException(e);
        } catch (BusinessException be) {
            throw new ApiError(be.getCode(), be.getMessage());
        } catch (HttpException he) {
            throw new ServiceException(he);
        }
    }

    protected JSONObject postAuthorizedJsonObject(String url, Map params) throws NetworkException,
            ServiceException {
        // Form-parameter POST with the Authorization header. A bare null as the second argument
        // would not compile, because both this overload and the JSONObject one accept it.
        HttpRequest request = new FormPostRequest(url, params);
        request.addHeader("Authorization", getAuthService().getToken().getAuthorization());
        JsonObjectResponseHandler handler = new JsonObjectResponseHandler();
        try {
            return getHttpClient().<JSONObject> execute(request, handler);
        } catch (IOException e) {
            throw new NetworkException(e);
        } catch (ClientException e) {
            throw new AuthException(e);
        } catch (BusinessException be) {
            throw new ApiError(be.getCode(), be.getMessage());
        } catch (HttpException he) {
            throw new ServiceException(he);
        }
    }

    protected JSONObject deleteAuthorizedJsonObject(String url) throws NetworkException, ServiceException {
        // DELETE with no body; the response is still read as a JSONObject.
        HttpRequest request = new DeleteRequest(url);
        request.addHeader("Authorization", getAuthService().getToken().getAuthorization());
        JsonObjectResponseHandler handler = new JsonObjectResponseHandler();
        try {
            return getHttpClient().<JSONObject> execute(request, handler);
        } catch (IOException e) {
            throw new NetworkException(e);
        } catch (ClientException e) {
            throw new AuthException(e);
        } catch (BusinessException be) {
            throw new ApiError(be.getCode(), be.getMessage());
        } catch (HttpException he) {
            throw new ServiceException(he);
        }
    }

    protected JSONObject putAuthorizedJsonObject(String url, Map params) throws NetworkException,
            ServiceException {
        // Sends params with a PUT through PutRequest, with the same exception mapping as the other
        // authorized helpers.
        HttpRequest request = new PutRequest(url, params);
        request.addHeader("Authorization", getAuthService().getToken().getAuthorization());
        JsonObjectResponseHandler handler = new JsonObjectResponseHandler();
        try {
            return getHttpClient().<JSONObject> execute(request, handler);
        } catch (IOException e) {
            throw new NetworkException(e);
        } catch (ClientException e) {
            throw new AuthException(e);
        } catch (BusinessException be) {
            throw new ApiError(be.getCode(), be.getMessage());
        } catch (HttpException he) {
            throw new ServiceException(he);
        }
    }

}
