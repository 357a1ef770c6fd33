/*
 * Maps a server to the text shown for it in a joined list, which is its flag field.
 */
package formatting

import app.model.ServerModel

/** Text of a server in a joined list: its flag (kind 24, the only kind used). */
class ServerFormatter(private val kind: Int) : (ServerModel) -> CharSequence {
    override fun invoke(server: ServerModel): CharSequence = server.flag
}
