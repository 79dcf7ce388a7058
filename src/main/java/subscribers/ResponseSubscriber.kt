package subscribers

import rx.Subscriber

/**
 * The subscriber that ApiRepository gives each request; each call site handles the three events.
 */
abstract class ResponseSubscriber<T> : Subscriber<T>()
