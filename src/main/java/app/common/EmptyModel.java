package app.common;

import java.io.Serializable;

/**
 * 空模型
 */
public class EmptyModel implements Serializable {
}
