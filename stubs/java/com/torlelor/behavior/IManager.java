// Stand-in for the reward SDK's IManager: the callback types its agent answers through.
package com.torlelor.behavior;

import java.math.BigDecimal;
import java.util.Map;

public interface IManager {

    interface UserInfoCallback {
        void success(Map<String, String> userInfo);

        void error(String msg);
    }

    interface BalanceCallback {
        void success(BigDecimal balance);

        void error(String msg);
    }
}
