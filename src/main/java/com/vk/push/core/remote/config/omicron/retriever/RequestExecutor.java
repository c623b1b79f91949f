package com.vk.push.core.remote.config.omicron.retriever;

import u6.A_2;
import u6.w_2;

public interface RequestExecutor {

    A_2 execute(w_2 request);
}
