/*
 * Deletes the servers_list row whose primary key equals id by stepping the statement once, and an
 * id with no row simply changes nothing.
 */
package servers

import androidx.sqlite.SQLiteConnection

class ServerDeleteById(val id: Int) : Function1<SQLiteConnection, Unit> {

    override fun invoke(connection: SQLiteConnection) {
        val id = this.id
        val statement = connection.prepare("DELETE FROM servers_list WHERE id = ?")
        try {
            statement.bindLong(1, id.toLong())
            statement.step()
        } finally {
            statement.close()
        }
    }
}
