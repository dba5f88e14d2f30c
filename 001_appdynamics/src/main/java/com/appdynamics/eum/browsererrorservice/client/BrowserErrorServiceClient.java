/*
 * Calls the browser error service over HTTP for one application key: storing and fetching source
 * maps, resolving an original code location, storing, re-keying and deleting source files, and
 * reading stored stack traces. Each method builds a fresh JAX-RS WebTarget from baseUrl plus
 * /browserErrorService/v1/application/{appKey}/ and a resource path, adds any query parameters,
 * and hands it to RestClient with JSON as the media type and the caller's credentials. The three
 * fields are set once and shared by all calls, and no order of calls is required.
 */
package com.appdynamics.eum.browsererrorservice.client;

import com.appdynamics.eum.browsererrorservice.common.api.dto.FileData;
import com.appdynamics.eum.browsererrorservice.common.api.dto.UpdateSourceFileKeyData;
import com.appdynamics.eum.browsererrorservice.sourcemap.api.dto.SourceMapMetaDataRecordQueryResult;
import com.appdynamics.eum.browsererrorservice.sourcemap.api.dto.SourceMapV3QueryResult;
import com.appdynamics.eum.browsererrorservice.sourcemap.api.dto.debug.OriginalLocationQueryResult;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;
import com.appdynamics.eum.credentials.Credentials;
import com.appdynamics.eum.rest.client.RestClient;
import com.appdynamics.eum.rest.client.exception.ClientException;

public class BrowserErrorServiceClient {

  /**
   * Scheme, host and any prefix; each call resolves it again through client.target, so no target
   * is kept between calls.
   */
  private final String baseUrl;
  /**
   * Performs every HTTP call here, with the authentication and retry handling its method names
   * promise.
   */
  private final RestClient restClient;
  private final Client client;

  public BrowserErrorServiceClient(final String baseUrl, final RestClient restClient, Client client) {
    this.baseUrl = baseUrl;
    this.restClient = restClient;
    this.client = client;
  }

  /**
   * Posts the file data as the request body to .../application/{appKey}/sourcemap/ and returns the
   * response body as a String, whose content the service defines.
   */
  public String storeSourceMap(Credentials credentials, String appKey,
                               FileData sourceMapFileData) throws ClientException {
    WebTarget webTarget = client.target(baseUrl).path("/browserErrorService/v1/application/")
                                .path(appKey).path("/sourcemap/");
    return restClient.postWithAuthAndRetries(String.class, sourceMapFileData, webTarget,
                                             MediaType.APPLICATION_JSON, credentials);
  }

  /**
   * The key is passed as one path(...) argument, so any '/' inside it stays a path separator and
   * yields several segments under .../sourcemap/.
   */
  public SourceMapV3QueryResult fetchSourceMapByS3Key(Credentials credentials, String appKey, String
    sourceMapS3Key) throws ClientException {
    WebTarget webTarget = client.target(baseUrl).path("/browserErrorService/v1/application/")
                                .path(appKey).path("/sourcemap/")
                                .path(sourceMapS3Key);
    return restClient.getWithAuthAndRetries(SourceMapV3QueryResult.class, webTarget,
                                            MediaType.APPLICATION_JSON, credentials);
  }

  /**
   * Looks up metadata by the fileUrl and releaseInfoKey pair, sent as query parameters on
   * .../sourcemap/getMetadata and encoded by JAX-RS rather than by hand.
   */
  public SourceMapMetaDataRecordQueryResult fetchSourceMapMetaData(Credentials credentials, String appKey, String
    fileUrl, String releaseInfoKey)
    throws ClientException{

    WebTarget webTarget = client.target(baseUrl).path("/browserErrorService/v1/application/")
      .path(appKey)
      .path("/sourcemap/")
      .path("getMetadata")
      .queryParam("fileUrl",fileUrl)
      .queryParam("releaseInfoKey",releaseInfoKey);

    return restClient.getWithAuthAndRetries(SourceMapMetaDataRecordQueryResult.class, webTarget,
      MediaType.APPLICATION_JSON,credentials);
  }

  public OriginalLocationQueryResult processOriginalLocation(Credentials credentials,
                                                             String appKey,
                                                             String fileUrl,
                                                             String releaseInfoKey,
                                                             Integer line,
                                                             Integer column) throws ClientException {

    WebTarget webTarget = client.target(baseUrl).path("/browserErrorService/v1/application/")
                                .path(appKey).path("/sourcemap/")
                                .path("getOriginalLocation")
                                .queryParam("fileUrl", fileUrl)
                                .queryParam("releaseInfoKey", releaseInfoKey)
                                .queryParam("line", line)
                                .queryParam("column", column);
    return restClient.getWithAuthAndRetries(OriginalLocationQueryResult.class, webTarget,
                                            MediaType.APPLICATION_JSON, credentials);
  }

  /**
   * Targets the sourcemap collection itself, not a key path; the releaseInfoKey and fileUrl query
   * parameters pick the record, and since nothing is returned, a failure shows only as
   * ClientException.
   */
  public void deleteSourceMapS3Record(Credentials credentials, String appKey,
                                      String releaseInfoKey, String fileUrl) throws ClientException {
    WebTarget webTarget = client.target(baseUrl).path("/browserErrorService/v1/application/")
                                .path(appKey).path("/sourcemap/")
                                .queryParam("releaseInfoKey", releaseInfoKey)
                                .queryParam("fileUrl", fileUrl);
    restClient.deleteWithAuthAndRetries(webTarget, MediaType.APPLICATION_JSON, credentials);
  }

  /**
   * Same flow as storeSourceMap, but under .../sourcefile/.
   */
  public String storeSourceFile(Credentials credentials, String appKey,
                               FileData sourceFileData) throws ClientException {
    WebTarget webTarget = client.target(baseUrl).path("/browserErrorService/v1/application/")
                                .path(appKey).path("/sourcefile/");
    return restClient.postWithAuthAndRetries(String.class, sourceFileData, webTarget,
                                             MediaType.APPLICATION_JSON, credentials);
  }

  /**
   * Narrower than deleteSourceMapS3Record: sourceFileName is a third query parameter alongside
   * releaseInfoKey and fileUrl.
   */
  public void deleteSourceFileRecord(Credentials credentials, String appKey,
                                      String releaseInfoKey, String fileUrl,
                                      String sourceFileName) throws ClientException {
    WebTarget webTarget = client.target(baseUrl).path("/browserErrorService/v1/application/")
                                .path(appKey).path("/sourcefile/")
                                .queryParam("releaseInfoKey", releaseInfoKey)
                                .queryParam("fileUrl", fileUrl)
                                .queryParam("sourceFileName", sourceFileName);
    restClient.deleteWithAuthAndRetries(webTarget, MediaType.APPLICATION_JSON, credentials);
  }

  /**
   * Posts the old and new source file names, with release and file URL, to
   * .../sourcefile/updateKey; it is the only POST here whose body is not FileData.
   */
  public String updateSourceFileKey(Credentials credentials, String appKey, UpdateSourceFileKeyData updateSourceFileKeyData) throws ClientException {
    WebTarget webTarget = client.target(baseUrl).path("/browserErrorService/v1/application/")
            .path(appKey).path("/sourcefile/")
            .path("updateKey");
    return restClient.postWithAuthAndRetries(String.class, updateSourceFileKeyData, webTarget,
            MediaType.APPLICATION_JSON, credentials);
  }

  /**
   * Returns the stack trace stored under the key from .../application/{appKey}/stacktrace/{key} as
   * a raw String, not a mapped type.
   */
  public String getStacktraceByS3Key(Credentials credentials, String appKey,
                               String stacktraceS3Key) throws ClientException {
    WebTarget webTarget = client.target(baseUrl).path("/browserErrorService/v1/application/")
            .path(appKey).path("/stacktrace/")
            .path(stacktraceS3Key);
    return restClient.getWithAuthAndRetries(String.class, webTarget,
            MediaType.APPLICATION_JSON, credentials);
  }

}
