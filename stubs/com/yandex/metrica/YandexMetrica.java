/* Stand-in for Yandex AppMetrica (com.yandex.metrica): an analytics service that cannot be reached
 * here. Events are accepted and dropped; nothing is sent. */
package com.yandex.metrica;

import java.util.Map;

public final class YandexMetrica {
    private YandexMetrica() {
    }

    public static void reportEvent(String eventName) {
    }

    public static void reportEvent(String eventName, Map<String, Object> attributes) {
    }
}
