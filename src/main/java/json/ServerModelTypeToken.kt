package json

import app.model.ServerModel
import com.google.gson.reflect.TypeToken

/** Gson type of the selected server stored in the prefs (SELECTED_SERVER_UP). */
class ServerModelTypeToken : TypeToken<ServerModel>()
