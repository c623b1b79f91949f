/*
 * Abstracts sending one OkHttp request and getting back its Response, or an IOException.
 */
package com.vk.push.core.remote.config.omicron.retriever;

import okhttp3.Request;
import okhttp3.Response;

public interface RequestExecutor {

    Response execute(Request request) throws java.io.IOException;
}
