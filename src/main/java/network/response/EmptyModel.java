/*
 * Field-less Gson target for responses whose body content is ignored.
 */
package network.response;

import app.im.core.api.ObfuscationKeep;

@ObfuscationKeep
public class EmptyModel {
}
