package app.error

/**
 * 메세지 예외
 * @param message 예외 메세지
 */
class MessageException(message: String): Throwable(message)
