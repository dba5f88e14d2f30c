/*
 * Sends user journey queries and custom-view changes to a REST service through JAX-RS and returns
 * the decoded responses. Every public method builds a WebTarget from baseUrl, a versioned
 * /userjourney prefix and an endpoint path. It then passes the body, target, JSON media type,
 * credentials and the RestClient's gzip setting to RestClient, which makes the authenticated call.
 * Session, edge and node methods first run the caller's query through copyOf and a filter builder,
 * which add equality and QoS presence filters to the copy only. The three final fields are set
 * once in the constructor and shared by every call, and no call relies on another having run
 * first. checkEnablement is the only method that turns failures into a result instead of throwing.
 */
package com.appdynamics.eum.platform.userjourney.query.client;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;
import com.appdynamics.eum.credentials.Credentials;
import com.appdynamics.eum.platform.userjourney.dto.UserJourneyQoS;
import com.appdynamics.eum.platform.userjourney.query.api.query.CustomViewConfigData;
import com.appdynamics.eum.platform.userjourney.query.api.query.CustomViewList;
import com.appdynamics.eum.platform.userjourney.query.api.query.Edge;
import com.appdynamics.eum.platform.userjourney.query.api.query.Enablement;
import com.appdynamics.eum.platform.userjourney.query.api.query.EnablementQuery;
import com.appdynamics.eum.platform.userjourney.query.api.query.Filter;
import com.appdynamics.eum.platform.userjourney.query.api.query.GenericRequest;
import com.appdynamics.eum.platform.userjourney.query.api.query.NodeQos;
import com.appdynamics.eum.platform.userjourney.query.api.query.UserJourneyCustomViewQuery;
import com.appdynamics.eum.platform.userjourney.query.api.query.UserJourneyFilterQuery;
import com.appdynamics.eum.platform.userjourney.query.api.query.UserJourneyQuery;
import com.appdynamics.eum.platform.userjourney.query.api.query.UserJourneyValueLookupQuery;
import com.appdynamics.eum.platform.userjourney.query.api.result.GenericResponse;
import com.appdynamics.eum.platform.userjourney.query.api.result.PathBasedUserJourneyTree;
import com.appdynamics.eum.platform.userjourney.query.api.result.UserJourney;
import com.appdynamics.eum.platform.userjourney.query.api.result.UserJourneyFilter;
import com.appdynamics.eum.platform.userjourney.query.api.result.UserJourneyLookupResult;
import com.appdynamics.eum.platform.userjourney.query.api.result.UserJourneySession;
import com.appdynamics.eum.platform.userjourney.query.api.result.UserJourneyTree;
import com.appdynamics.eum.platform.userjourney.query.api.result.UserJourneyUserdata;
import com.appdynamics.eum.rest.client.RestClient;
import com.appdynamics.eum.rest.client.exception.ClientException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UserJourneyQueryClient {

    /**
     * Root address handed to client.target on every request; each method appends a version segment
     * and an endpoint path to it.
     */
    private final String baseUrl;
    /**
     * Performs the authenticated HTTP calls and decodes the response bodies; its own
     * acceptGzipEncoding field is read on each call and passed back to it.
     */
    private final RestClient restClient;
    /**
     * JAX-RS client used here only to build WebTargets, never to send a request itself.
     */
    private final Client client;

    /**
     * Stores the three collaborators as given; none is checked for null here, so a null argument
     * only surfaces on the first request.
     */
    public UserJourneyQueryClient(final String baseUrl, final RestClient restClient, final Client client) {
        this.baseUrl = baseUrl;
        this.restClient = restClient;
        this.client = client;
    }

    /**
     * Version 1 journey: POSTs the query unchanged to /userjourney/v1/web; fetchMobileUserJourney
     * below differs only in the /mobile segment.
     */
    public
    UserJourney fetchWebUserJourney(Credentials credentials, UserJourneyQuery userJourneyQuery) throws ClientException {
        WebTarget webTarget = client.target(this.baseUrl).path("/userjourney/v1").path("/web");
        UserJourney userJourney = restClient.postWithAuth(UserJourney.class, userJourneyQuery, webTarget, MediaType.APPLICATION_JSON, credentials, restClient.acceptGzipEncoding);
        return userJourney;
    }

    public UserJourney fetchMobileUserJourney(Credentials credentials, UserJourneyQuery userJourneyQuery) throws ClientException {
        WebTarget webTarget = client.target(this.baseUrl).path("/userjourney/v1").path("/mobile");
        UserJourney userJourney = restClient.postWithAuth(UserJourney.class, userJourneyQuery, webTarget, MediaType.APPLICATION_JSON, credentials, restClient.acceptGzipEncoding);
        return userJourney;
    }

    /**
     * Same query type as the v1 call, but sent to the v2 endpoint and decoded as a
     * UserJourneyTree; the mobile counterpart is fetchMobileUserJourneyTree further down.
     */
    public UserJourneyTree fetchWebUserJourneyTree(Credentials credentials, UserJourneyQuery userJourneyQuery) throws ClientException {
        WebTarget webTarget = client.target(this.baseUrl).path("/userjourney/v2").path("/web");
        UserJourneyTree userJourneyTree = restClient.postWithAuth(UserJourneyTree.class, userJourneyQuery, webTarget, MediaType.APPLICATION_JSON, credentials, restClient.acceptGzipEncoding);
        return userJourneyTree;
    }

    /**
     * Version 3 returns a path-based tree. The request body is the same UserJourneyQuery, so only
     * the URL version and the response class change from v1 and v2.
     */
    public PathBasedUserJourneyTree fetchPathBasedWebUserJourneyTree(Credentials credentials, UserJourneyQuery userJourneyQuery) throws ClientException {
        WebTarget webTarget = client.target(this.baseUrl).path("/userjourney/v3").path("/web");
        PathBasedUserJourneyTree pathBasedUserJourneyTree = restClient.postWithAuth(PathBasedUserJourneyTree.class, userJourneyQuery, webTarget, MediaType.APPLICATION_JSON, credentials, restClient.acceptGzipEncoding);
        return pathBasedUserJourneyTree;
    }

    public PathBasedUserJourneyTree fetchPathBasedMobileUserJourneyTree(Credentials credentials, UserJourneyQuery userJourneyQuery) throws ClientException {
        WebTarget webTarget = client.target(this.baseUrl).path("/userjourney/v3").path("/mobile");
        PathBasedUserJourneyTree pathBasedUserJourneyTree = restClient.postWithAuth(PathBasedUserJourneyTree.class, userJourneyQuery, webTarget, MediaType.APPLICATION_JSON, credentials, restClient.acceptGzipEncoding);
        return pathBasedUserJourneyTree;
    }

    /**
     * Lists custom views by POSTing a UserJourneyCustomViewQuery to
     * /userjourney/v1/web/customviewlist; the body is not modified.
     */
    public CustomViewList fetchWebCustomViewList(Credentials credentials, UserJourneyCustomViewQuery userJourneyCustomViewQuery) throws ClientException {
        WebTarget webTarget = client.target(this.baseUrl).path("/userjourney/v1").path("/web/customviewlist");
        CustomViewList customViewList = restClient.postWithAuth(CustomViewList.class, userJourneyCustomViewQuery, webTarget, MediaType.APPLICATION_JSON, credentials, restClient.acceptGzipEncoding);
        return customViewList;
    }

    public CustomViewList fetchMobileCustomViewList(Credentials credentials, UserJourneyCustomViewQuery userJourneyCustomViewQuery) throws ClientException {
        WebTarget webTarget = client.target(this.baseUrl).path("/userjourney/v1").path("/mobile/customviewlist");
        CustomViewList customViewList = restClient.postWithAuth(CustomViewList.class, userJourneyCustomViewQuery, webTarget, MediaType.APPLICATION_JSON, credentials, restClient.acceptGzipEncoding);
        return customViewList;
    }

    /**
     * Creates a custom view with a POST and returns the object decoded from the response rather
     * than the argument, so server-assigned values come back only in the return value.
     */
    public CustomViewConfigData createWebCustomView(Credentials credentials, CustomViewConfigData customViewConfigData) throws ClientException {
        WebTarget webTarget = client.target(this.baseUrl).path("/userjourney/v1").path("/web/customview/create");
        CustomViewConfigData createdCustomViewConfigData = restClient.postWithAuth(CustomViewConfigData.class, customViewConfigData, webTarget, MediaType.APPLICATION_JSON, credentials, restClient.acceptGzipEncoding);
        return createdCustomViewConfigData;
    }

    public CustomViewConfigData createMobileCustomView(Credentials credentials, CustomViewConfigData customViewConfigData) throws ClientException {
        WebTarget webTarget = client.target(this.baseUrl).path("/userjourney/v1").path("/mobile/customview/create");
        CustomViewConfigData createdCustomViewConfigData = restClient.postWithAuth(CustomViewConfigData.class, customViewConfigData, webTarget, MediaType.APPLICATION_JSON, credentials, restClient.acceptGzipEncoding);
        return createdCustomViewConfigData;
    }

    /**
     * Update goes through putWithAuth (HTTP PUT) to .../customview/update, unlike create, which
     * POSTs.
     */
    public CustomViewConfigData updateWebCustomView(Credentials credentials, CustomViewConfigData customViewConfigData) throws ClientException {
        WebTarget webTarget = client.target(this.baseUrl).path("/userjourney/v1").path("/web/customview/update");
        CustomViewConfigData updatedCustomViewConfigData = restClient.putWithAuth(CustomViewConfigData.class, customViewConfigData, webTarget, MediaType.APPLICATION_JSON, credentials, restClient.acceptGzipEncoding);
        return updatedCustomViewConfigData;
    }

    public CustomViewConfigData updateMobileCustomView(Credentials credentials, CustomViewConfigData customViewConfigData) throws ClientException {
        WebTarget webTarget = client.target(this.baseUrl).path("/userjourney/v1").path("/mobile/customview/update");
        CustomViewConfigData updatedCustomViewConfigData = restClient.putWithAuth(CustomViewConfigData.class, customViewConfigData, webTarget, MediaType.APPLICATION_JSON, credentials, restClient.acceptGzipEncoding);
        return updatedCustomViewConfigData;
    }

    /**
     * The view to delete is named in the URL alone. appKey and viewId become path segments after
     * /application/ and /view/, no body is sent, and the Boolean decoded from the response is
     * returned.
     */
    public boolean deleteWebCustomView(Credentials credentials, String appKey, String viewId) throws ClientException {
        WebTarget webTarget = client.target(this.baseUrl).path("/userjourney/v1").path("/web/customview").path("/application/").path(appKey).path("/view/").path(viewId);
        return restClient.deleteWithAuthAndRetVal(Boolean.class, webTarget, MediaType.APPLICATION_JSON, credentials, restClient.acceptGzipEncoding);
    }

    /**
     * The mobile delete adds a mobileAppName segment between the application and view segments,
     * giving .../mobile/customview/application/{appKey}/mobileApp/{mobileAppName}/view/{viewId}.
     */
    public boolean deleteMobileCustomView(Credentials credentials, String appKey, String mobileAppName, String viewId) throws ClientException {
        WebTarget webTarget = client.target(this.baseUrl).path("/userjourney/v1").path("/mobile/customview").path("/application/").path(appKey).path("/mobileApp/").path(mobileAppName).path("/view/").path(viewId);
        return restClient.deleteWithAuthAndRetVal(Boolean.class, webTarget, MediaType.APPLICATION_JSON, credentials, restClient.acceptGzipEncoding);
    }

    /**
     * Mobile counterpart of fetchWebUserJourneyTree, sent to /userjourney/v2/mobile.
     */
    public UserJourneyTree fetchMobileUserJourneyTree(Credentials credentials, UserJourneyQuery userJourneyQuery) throws ClientException {
        WebTarget webTarget = client.target(this.baseUrl).path("/userjourney/v2").path("/mobile");
        UserJourneyTree userJourneyTree = restClient.postWithAuth(UserJourneyTree.class, userJourneyQuery, webTarget, MediaType.APPLICATION_JSON, credentials, restClient.acceptGzipEncoding);
        return userJourneyTree;
    }

    /**
     * fromNode, toNode and qoSList are turned into filters on a copy of userJourneyQuery, which is
     * POSTed; the caller's query object is left as it was.
     */
    public UserJourneySession fetchWebUserJourneySession(Credentials credentials,
                                                         UserJourneyQuery userJourneyQuery,
                                                         String fromNode,
                                                         String toNode,
                                                         List<String> qoSList) throws ClientException {
        WebTarget webTarget = client.target(this.baseUrl).path("/userjourney/v1").path("/web/session");
        String sessionType = "web";
        // sessionType only shapes the error text for an unknown metric, while WEB_QOS fixes which
        // metric names are accepted. Reassigning the parameter makes the POST send the filtered
        // copy.
        userJourneyQuery = generateNewUserJourneyQuery(userJourneyQuery, fromNode, toNode, qoSList, UserJourneyQoS.WEB_QOS, sessionType);
        UserJourneySession userJourneySession = restClient.postWithAuth(UserJourneySession.class, userJourneyQuery, webTarget, MediaType.APPLICATION_JSON, credentials, restClient.acceptGzipEncoding);

        return userJourneySession;
    }

    /**
     * Same flow as the web session call, but it goes to /mobile/session and checks names against
     * MOBILE_QOS, so a name missing from that array throws ClientException before any request is
     * sent.
     */
    public UserJourneySession fetchMobileUserJourneySession(Credentials credentials,
                                                            UserJourneyQuery userJourneyQuery,
                                                            String fromNode,
                                                            String toNode,
                                                            List<String> qoSList) throws ClientException {
        WebTarget webTarget = client.target(this.baseUrl).path("/userjourney/v1").path("/mobile/session");
        String sessionType = "mobile";
        userJourneyQuery = generateNewUserJourneyQuery(userJourneyQuery, fromNode, toNode, qoSList, UserJourneyQoS.MOBILE_QOS, sessionType);
        UserJourneySession userJourneySession = restClient.postWithAuth(UserJourneySession.class, userJourneyQuery, webTarget, MediaType.APPLICATION_JSON, credentials, restClient.acceptGzipEncoding);
        return userJourneySession;
    }

    /**
     * Edge lookup: fromNode and toNode become equality filters named "from" and "to" on a copy of
     * the query, and each name in qoSList becomes a presence filter; the copy is POSTed to
     * /userjourney/v1/web/edge.
     */
    public Edge fetchWebJourneyEdge(Credentials credentials,
                                    UserJourneyQuery userJourneyQuery,
                                    String fromNode,
                                    String toNode,
                                    List<String> qoSList) throws ClientException {
        WebTarget webTarget = client.target(this.baseUrl).path("/userjourney/v1").path("/web/edge");
        userJourneyQuery = generateNewUserJourneyQuery(userJourneyQuery, fromNode, toNode, qoSList, UserJourneyQoS.WEB_QOS, "web");
        Edge edge = restClient.postWithAuth(Edge.class, userJourneyQuery, webTarget, MediaType.APPLICATION_JSON, credentials, restClient.acceptGzipEncoding);

        return edge;
    }

    /**
     * Mobile edge lookup; it builds filters exactly like the web edge call but validates against
     * MOBILE_QOS and posts to /mobile/edge.
     */
    public Edge fetchMobileJourneyEdge(Credentials credentials, UserJourneyQuery userJourneyQuery, String fromNode, String toNode, List<String> qoSList) throws ClientException {
        WebTarget webTarget = client.target(this.baseUrl).path("/userjourney/v1").path("/mobile/edge");
        userJourneyQuery = generateNewUserJourneyQuery(userJourneyQuery, fromNode, toNode, qoSList, UserJourneyQoS.MOBILE_QOS, "mobile");
        Edge edge = restClient.postWithAuth(Edge.class, userJourneyQuery, webTarget, MediaType.APPLICATION_JSON, credentials, restClient.acceptGzipEncoding);

        return edge;
    }

    /**
     * The path-based edge uses the v3 endpoint and names the from filter "fromPath" instead of
     * "from", while toNode still goes into the "to" filter.
     */
    public Edge fetchPathBasedWebJourneyEdge(Credentials credentials, UserJourneyQuery userJourneyQuery, String fromPath, String toNode, List<String> qoSList) throws ClientException {
        WebTarget webTarget = client.target(this.baseUrl).path("/userjourney/v3").path("/web/edge");
        userJourneyQuery = generateNewUserJourneyQuery(userJourneyQuery, "fromPath", fromPath, toNode, qoSList, UserJourneyQoS.WEB_QOS, "web");
        Edge edge = restClient.postWithAuth(Edge.class, userJourneyQuery, webTarget, MediaType.APPLICATION_JSON, credentials, restClient.acceptGzipEncoding);

        return edge;
    }

    /**
     * The fromNode argument here fills the "fromPath" filter, as fromPath does in the web variant;
     * the endpoint is /userjourney/v3/mobile/edge.
     */
    public Edge fetchPathBasedMobileJourneyEdge(Credentials credentials, UserJourneyQuery userJourneyQuery, String fromNode, String toNode, List<String> qoSList) throws ClientException {
        WebTarget webTarget = client.target(this.baseUrl).path("/userjourney/v3").path("/mobile/edge");
        userJourneyQuery = generateNewUserJourneyQuery(userJourneyQuery, "fromPath", fromNode, toNode, qoSList, UserJourneyQoS.MOBILE_QOS, "mobile");
        Edge edge = restClient.postWithAuth(Edge.class, userJourneyQuery, webTarget, MediaType.APPLICATION_JSON, credentials, restClient.acceptGzipEncoding);

        return edge;
    }

    /**
     * Node QoS adds only a nodeName equality filter to a copy of the query. No QoS list is taken,
     * so unlike the session and edge calls no metric validation can throw before the request.
     */
    public NodeQos fetchWebJourneyNodeQos(Credentials credentials,
                                    UserJourneyQuery userJourneyQuery,
                                    String nodeName) throws ClientException {
        WebTarget webTarget = client.target(this.baseUrl).path("/userjourney/v1").path("/web/node");
        userJourneyQuery = generateUserJourneyQueryForNode(userJourneyQuery, nodeName);
        NodeQos nodeQos = restClient.postWithAuth(NodeQos.class, userJourneyQuery, webTarget, MediaType.APPLICATION_JSON, credentials, restClient.acceptGzipEncoding);

        return nodeQos;
    }

    /**
     * Mobile counterpart of fetchWebJourneyNodeQos, posting the same node-filtered copy to
     * /mobile/node.
     */
    public NodeQos fetchMobileJourneyNodeQos(Credentials credentials,
                                       UserJourneyQuery userJourneyQuery,
                                       String nodeName) throws ClientException {
        WebTarget webTarget = client.target(this.baseUrl).path("/userjourney/v1").path("/mobile/node");
        userJourneyQuery = generateUserJourneyQueryForNode(userJourneyQuery, nodeName);
        NodeQos nodeQos = restClient.postWithAuth(NodeQos.class, userJourneyQuery, webTarget, MediaType.APPLICATION_JSON, credentials, restClient.acceptGzipEncoding);

        return nodeQos;
    }

    /**
     * Filter queries are sent as given, with no copy and no added filters.
     */
    public UserJourneyFilter fetchWebUserJourneyFilter(Credentials credentials, UserJourneyFilterQuery userJourneyFilterQuery) throws ClientException {
        WebTarget webTarget = client.target(this.baseUrl).path("/userjourney/v1").path("/web/filter");
        UserJourneyFilter userJourneyFilter = restClient.postWithAuth(UserJourneyFilter.class, userJourneyFilterQuery, webTarget, MediaType.APPLICATION_JSON, credentials, restClient.acceptGzipEncoding);
        return userJourneyFilter;
    }

    public UserJourneyFilter fetchMobileUserJourneyFilter(Credentials credentials, UserJourneyFilterQuery userJourneyFilterQuery) throws ClientException {
        WebTarget webTarget = client.target(this.baseUrl).path("/userjourney/v1").path("/mobile/filter");
        UserJourneyFilter userJourneyFilter = restClient.postWithAuth(UserJourneyFilter.class, userJourneyFilterQuery, webTarget, MediaType.APPLICATION_JSON, credentials, restClient.acceptGzipEncoding);
        return userJourneyFilter;
    }



    /**
     * Userdata is fetched with the caller's query unchanged; no from, to or QoS filters are added,
     * unlike the session call.
     */
    public UserJourneyUserdata fetchWebJourneyUserdata(Credentials credentials, UserJourneyQuery userJourneyQuery) throws ClientException {
        WebTarget webTarget = client.target(this.baseUrl).path("/userjourney/v1").path("/web/userdata");
        UserJourneyUserdata userJourneyUserdata = restClient.postWithAuth(UserJourneyUserdata.class, userJourneyQuery, webTarget, MediaType.APPLICATION_JSON, credentials, restClient.acceptGzipEncoding);

        return userJourneyUserdata;
    }

    public UserJourneyUserdata fetchMobileJourneyUserdata(Credentials credentials, UserJourneyQuery userJourneyQuery) throws ClientException {
        WebTarget webTarget = client.target(this.baseUrl).path("/userjourney/v1").path("/mobile/userdata");
        UserJourneyUserdata userJourneyUserdata = restClient.postWithAuth(UserJourneyUserdata.class, userJourneyQuery, webTarget, MediaType.APPLICATION_JSON, credentials, restClient.acceptGzipEncoding);

        return userJourneyUserdata;
    }

    /**
     * Lookup takes a UserJourneyValueLookupQuery, not a UserJourneyQuery, and posts it unchanged
     * to /web/lookup.
     */
    public UserJourneyLookupResult fetchWebJourneyLookupData(Credentials credentials, UserJourneyValueLookupQuery userJourneyQuery) throws ClientException {
        WebTarget webTarget = client.target(this.baseUrl).path("/userjourney/v1").path("/web/lookup");
        UserJourneyLookupResult userJourneyLookupResult = restClient.postWithAuth(UserJourneyLookupResult.class, userJourneyQuery, webTarget, MediaType.APPLICATION_JSON, credentials, restClient.acceptGzipEncoding);

        return userJourneyLookupResult;
    }

    public UserJourneyLookupResult fetchMobileJourneyLookupData(Credentials credentials, UserJourneyValueLookupQuery userJourneyQuery) throws ClientException {
        WebTarget webTarget = client.target(this.baseUrl).path("/userjourney/v1").path("/mobile/lookup");
        UserJourneyLookupResult userJourneyLookupResult = restClient.postWithAuth(UserJourneyLookupResult.class, userJourneyQuery, webTarget, MediaType.APPLICATION_JSON, credentials, restClient.acceptGzipEncoding);

        return userJourneyLookupResult;
    }

    /**
     * Generic endpoint with no web or mobile segment: /userjourney/v1/generic; the request is sent
     * unchanged.
     */
    public GenericResponse fetchGenericResponse(Credentials credentials, GenericRequest request) throws ClientException {
        WebTarget webTarget = client.target(this.baseUrl).path("/userjourney/v1").path("/generic");
        GenericResponse genericResponse = restClient.postWithAuth(GenericResponse.class, request, webTarget, MediaType.APPLICATION_JSON, credentials, restClient.acceptGzipEncoding);

        return genericResponse;
    }

    /**
     * Example: a caller query with stringFilters [A] and nodeName "checkout" yields a copy with
     * [A, nodeName EQUAL_TO "checkout"], while the caller's list still holds only [A].
     */
    private UserJourneyQuery generateUserJourneyQueryForNode(UserJourneyQuery userJourneyQuery, String nodeName) throws ClientException{
        userJourneyQuery = copyOf(userJourneyQuery);
        List<Filter<String>> stringFilters = userJourneyQuery.getStringFilters();
        // A null list on the copy is replaced so the add below cannot fail; the returned query
        // therefore always has a non-null string filter list.
        if(stringFilters == null){
            stringFilters = new ArrayList<Filter<String>>();
        }
        Filter<String> nodeFilter = new Filter<String>();
        nodeFilter.setName("nodeName");
        nodeFilter.setOperation(Filter.Operation.EQUAL_TO);
        nodeFilter.setValue(nodeName);
        // The node filter is appended to the copy's list, not merged.
        stringFilters.add(nodeFilter);
        // Needed for the case where a new list was created above, since that list is not yet
        // attached to the copy.
        userJourneyQuery.setStringFilters(stringFilters);
        return userJourneyQuery;
    }

    /** A copy of the caller's query with lists of its own, so that added filters stay out of the caller's. */
    private static UserJourneyQuery copyOf(UserJourneyQuery query) {
        UserJourneyQuery copy = new UserJourneyQuery();
        copy.setAppKey(query.getAppKey());
        copy.setMobileAppName(query.getMobileAppName());
        copy.setStartTime(query.getStartTime());
        copy.setEndTime(query.getEndTime());
        copy.setEntryNodeKey(query.getEntryNodeKey());
        copy.setNextStepsLimit(query.getNextStepsLimit());
        // new ArrayList copies only the list, so the Filter objects inside are shared with the
        // caller's query. Adding to the copy's list leaves the caller's list alone, and null lists
        // stay null. copyOf reads from query at once, so a null query fails with
        // NullPointerException.
        copy.setStringFilters(query.getStringFilters() == null ? null : new ArrayList<>(query.getStringFilters()));
        copy.setLongFilters(query.getLongFilters() == null ? null : new ArrayList<>(query.getLongFilters()));
        return copy;
    }

    /**
     * Fixes the from filter name to "from"; the session calls and the v1 edge calls go through
     * this overload, while the v3 edge calls pass "fromPath" directly.
     */
    private UserJourneyQuery generateNewUserJourneyQuery(UserJourneyQuery userJourneyQuery, String fromNode, String toNode, List<String> qoSList, UserJourneyQoS[] userJourneyQoSArray, String queryType) throws ClientException {
        return generateNewUserJourneyQuery(userJourneyQuery,"from", fromNode, toNode, qoSList, userJourneyQoSArray, queryType);
    }

    /**
     * Adds the from and to equality filters and one presence filter per requested QoS metric to
     * a copy of the caller's query and returns the copy, which the endpoint methods send.
     */
    private UserJourneyQuery generateNewUserJourneyQuery(
            UserJourneyQuery userJourneyQuery,
            String fromFieldName,
            String fromNode,
            String toNode,
            List<String> qoSList,
            UserJourneyQoS[] userJourneyQoSArray,
            String queryType) throws ClientException {
        // Copying first means that an exception thrown for a bad metric name below leaves the
        // caller's query untouched, because only the discarded copy was changed.
        userJourneyQuery = copyOf(userJourneyQuery);
        // Holds the accepted metric names, taken from toString of each constant in the array
        // passed in.
        Set<String> userJourneyQoSSet = new HashSet<String>();
        List<Filter<String>> stringFilters = userJourneyQuery.getStringFilters();
        List<Filter<Long>> longFilters = userJourneyQuery.getLongFilters();
        // Null lists on the copy are replaced here so the adds below work; the copy is then always
        // returned with both lists non-null, possibly empty.
        if(stringFilters == null){
            stringFilters = new ArrayList<Filter<String>>();
        }
        if(longFilters == null){
            longFilters= new ArrayList<Filter<Long>>();
        }

        Filter<String> fromNodeFilter = new Filter<String>();
        Filter<String> toNodeFilter = new Filter<String>();
        // Only the from filter's name varies by caller; the to filter is always named "to". Both
        // are added even when fromNode or toNode is null, in which case the filter value is null.
        fromNodeFilter.setName(fromFieldName);
        fromNodeFilter.setOperation(Filter.Operation.EQUAL_TO);
        fromNodeFilter.setValue(fromNode);
        toNodeFilter.setName("to");
        toNodeFilter.setOperation(Filter.Operation.EQUAL_TO);
        toNodeFilter.setValue(toNode);

        stringFilters.add(fromNodeFilter);
        stringFilters.add(toNodeFilter);

        for (UserJourneyQoS userJourneyQoS : userJourneyQoSArray) {
            userJourneyQoSSet.add(userJourneyQoS.toString());
        }

        // Each requested name is matched exactly, including case, against the accepted set. For
        // example, with M accepted and Z not, [M, M] adds two "metrics.M" HAS filters, [M, Z]
        // throws on Z, and an empty list adds nothing. A null qoSList throws NullPointerException
        // when the loop starts.
        for(String qoS : qoSList) {
            if(userJourneyQoSSet.contains(qoS)){
                Filter<Long> qosFilter = new Filter<Long>();
                qosFilter.setName("metrics." + qoS);
                // HAS filters get no value; they ask only that the metric be present.
                qosFilter.setOperation(Filter.Operation.HAS);
                longFilters.add(qosFilter);
            } else {
                // queryType supplies the "web" or "mobile" word in the message, such as "Z is not
                // a valid web QoS metric".
                throw new ClientException(qoS + " is not a valid " + queryType + " QoS metric");
            }
        }
        // Writing both lists back attaches any lists created above; for lists taken from the copy
        // it is the same reference again.
        userJourneyQuery.setStringFilters(stringFilters);
        userJourneyQuery.setLongFilters(longFilters);
        return userJourneyQuery;
    }

    /**
     * Get the enablement state for user journey for this tenant.
     * @param credentials tenant credentials
     * @param enablementQuery query, specifies level of detail requested in response
     * @return enablement response indicating on & off; if off and verbose was requested, indicates reason
     */
    public Enablement checkEnablement(Credentials credentials, EnablementQuery enablementQuery) {
        // Enablement has no web or mobile segment; the request goes to /userjourney/v1/enabled.
        WebTarget webTarget = client.target(this.baseUrl).path("/userjourney/v1").path("/enabled");

        Enablement response;
        // Catching Exception covers ClientException and any runtime failure from the call, which
        // is why this method, unlike the others, declares no throws clause.
        try {
            response = restClient.postWithAuth(Enablement.class, enablementQuery, webTarget, MediaType.APPLICATION_JSON, credentials, restClient.acceptGzipEncoding);
        } catch (Exception exception) {
            // if anything causes exception, just take it as not enabled
            response = new Enablement();
            response.enabled = false;
            // The reason is filled only when verbose was requested. getLocalizedMessage can return
            // null, so reason may be null even then.
            if(enablementQuery.verbose) {
                response.reason = exception.getLocalizedMessage();
            }
        }
        return response;
    }

}
