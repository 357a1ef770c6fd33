/*
 * Packs many unrelated behaviours into one class, chosen by an integer kind and two untyped slots,
 * primary and secondary, which each constructor fills and each method casts back to the types it
 * expects. The methods follow the interfaces it implements: serializer and object-creator lookups
 * over concurrent caches, work-database queries and inserts, cache-key hashing, qualified-name
 * decoding over string tables, extension writing, action-mode and channel-state callbacks, emoji
 * spanning, bitmap encoding, and many type-system queries that mostly forward to TypeOps. Most
 * methods cast a slot at once, so calling one on an instance built for another kind fails at that
 * cast. The extension writer keeps its position between calls in the two slots.
 */
package app.bridge

import actionmodes.ActionModeHandle
import actionmodes.ModeCallback

import adverification.ImpressionKind
import adverification.ImpressionOwner

import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.view.Choreographer
import android.view.MenuItem
import android.widget.EditText

import androidx.datastore.preferences.protobuf.i0_2
import androidx.work.impl.WorkDatabase_Impl

import balancing.Balancer
import balancing.HealthListener

import basics.ResultBox
import basics.ValueTriple

import bitmapload.AnimatedResource
import bitmapload.BitmapHolder
import bitmapload.BitmapWriter
import bitmapload.BufferedStream
import bitmapload.DecodeCallbacks

import bitmappool.BitmapRecycler

import cachefactories.EntryCreator

import capturedtypes.CapturedTypeHead
import capturedtypes.LegacyCapturedType

import channels.AddressGroup
import channels.ConnectionState
import channels.GroupAttributes
import channels.StateInfo
import channels.StateListener
import channels.SubConnection

import collectioncreate.EnumMapCreator
import collectioncreate.EnumSetCreator

import compatui.CompatCallbackHost
import compatui.CompatDelegate
import compatui.InstancePool
import compatui.ModeAnimationListener

import ctorcreate.ConstructorCreator

import descriptors.TypeParameterInfo

import emojiedit.EditableFactoryImpl
import emojiedit.EmojiWatcher

import emojiproc.EmojiCallback
import emojiproc.EmojiInfo
import emojiproc.GlyphSpan
import emojiproc.SpannableBuffer

import errortypes.ErrorKind
import errortypes.ErrorTypes

import glideutil.ErrorCapturingStream
import glideutil.HexCodec
import glideutil.LruStore

import imagedecode.HeaderListener

import instancing.FailingCreator

import kotlintypes.DynamicForm
import kotlintypes.NonNullType
import kotlintypes.PlainType
import kotlintypes.RangeFactory
import kotlintypes.RangeType
import kotlintypes.ResolvedType
import kotlintypes.TypeArgument
import kotlintypes.TypeChecks
import kotlintypes.TypeHead

import lambdas.BinaryCompute
import lambdas.UnaryCompute

import loadcore.CacheKey
import loadcore.Encoder
import loadcore.LoadOptions

import loadresource.LoadedResource

import menus.MenuModel

import metadatatables.QualifiedName
import metadatatables.QualifiedNameTable
import metadatatables.StringTable

import app.flags.NameTable

import objectcreation.CreationChecks
import objectcreation.ObjectCreator

import pooling.PoolFactory

import protolite.ExtendableMessage
import protolite.ExtensionInfo
import protolite.ExtensionSet
import protolite.FieldKind
import protolite.MessageBody

import protoout.CodedOutput

import reflecthelp.ReflectSupport

import reflectkeys.ClassToken
import reflectkeys.TypeHandle

import resultutil.Failures

import runtimeerrors.UnmatchedBranchError

import serialcore.Serializer

import serializercache.CacheEntry
import serializercache.CacheSlot
import serializercache.ClassValueCache
import serializercache.ParamCacheEntry
import serializercache.ParamEntryFactory
import serializercache.TypeKey

import specialtypes.SpecialType

import sqlstore.Database
import sqlstore.QueryArgs

import typecheck.CaptureStatus
import typecheck.EqualityAxioms
import typecheck.Intersector
import typecheck.SubstitutionSupplier
import typecheck.TypeSystemContext

import typemarkers.ArgumentList
import typemarkers.ArgumentListMarker
import typemarkers.CapturedHeadMarker
import typemarkers.CapturedMarker
import typemarkers.HeadMarker
import typemarkers.PlainTypeMarker
import typemarkers.TypeMarker
import typemarkers.VarianceMarker

import typeops.TypeOps

import typetokens.TypeCapture

import unsafealloc.AllocatingCreator

import viewcompat.InsetsSupport
import viewcompat.ViewSupport

import viewstate.HostConfig

import workstore.InsertAdapter
import workstore.WorkEntity

import java.io.File
import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.util.Collections
import java.util.EnumMap
import java.util.EnumSet
import java.util.LinkedList
import java.util.Queue
import java.util.SortedMap
import java.util.SortedSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.ConcurrentNavigableMap
import java.util.concurrent.atomic.AtomicLong

/**
 * Multi-purpose holder whose behaviour depends on [kind]; [primary] and
 * [secondary] hold the two objects that each kind works with.
 */
class TypedHolder : ModeCallback, StateListener, NameTable, EmojiCallback, Encoder, DecodeCallbacks, TypeSystemContext {
    /**
     * Selects the slot layout and which branch the multi-kind methods take; it is a val, so it
     * never changes after construction.
     */
    val kind: Int
    /**
     * Second slot, whose type depends on kind; writeUntil replaces it with the next extension
     * entry as it goes, and handleEmoji only checks its type.
     */
    var secondary: Any? = null
    /**
     * First slot; handleEmoji fills it lazily with the span buffer, and for the extension writer
     * it holds the iterator that feeds secondary.
     */
    var primary: Any? = null

    /**
     * Takes the objects in (secondary, primary) order, the reverse of the four-argument
     * constructor; forImpression uses this one, so its impressionKind lands in secondary and owner
     * in primary.
     */
    constructor(kind: Int, secondary: Any?, primary: Any?) {
        this.kind = kind
        this.secondary = secondary
        this.primary = primary
    }

    /**
     * Same as the three-argument constructor but takes primary first; the flag is ignored and only
     * tells the two overloads apart.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(kind: Int, primary: Any?, secondary: Any?, flag: Boolean) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Kind 12: the string table and qualified-name table that getString, decodeQualifiedName and
     * getQualifiedClassName index into.
     */
    constructor(strings: StringTable, qualifiedNames: QualifiedNameTable) {
        kind = 12
        primary = strings
        secondary = qualifiedNames
    }

    /**
     * Kind 25: the optional head map and the equality axioms read by areEqualHeads; a null map
     * only turns off the mapped-head check.
     */
    constructor(headMap: HashMap<*, *>?, equalityAxioms: EqualityAxioms) {
        kind = 25
        primary = headMap
        secondary = equalityAxioms
    }

    /**
     * Fills both slots from the kind alone; any kind other than 6, 10, 11 or 14 gets
     * LruStore(1000L) and the thread-safe pool of 10, which getSafeKey reads as its store and
     * digest-holder pool.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            6 -> {
                primary = (AtomicLong())
                secondary = (AtomicLong())
            }
            10 -> {
                // Choreographer.getInstance throws on a thread without a looper, so kind 10 must
                // be built on a looper thread; myLooper is then that same thread's looper.
                primary = (Choreographer.getInstance())
                secondary = (Looper.myLooper())
            }
            11 -> {
                // Shared empty collections; toString for kind 11 prints this map, giving {}.
                primary = (Collections.EMPTY_MAP)
                secondary = (Collections.EMPTY_LIST)
            }
            14 -> {
                primary = (ArrayList<Any?>())
                secondary = (ArrayList<Any?>())
            }
            else -> {
                primary = (LruStore(1000L))
                secondary = (PoolFactory.threadSafe(10, androidx.preference.h_2(11)))
            }
        }
    }

    /**
     * Pairs the work database with an insert adapter whose second argument depends on kind: 22
     * gives 1, 23 gives 3, 24 gives 6 and any other kind 0. The query methods and insert read the
     * database from primary and the adapter from secondary.
     */
    constructor(database: WorkDatabase_Impl, kind: Int) {
        this.kind = kind
        when (kind) {
            22 -> {
                primary = database
                secondary = InsertAdapter(database, 1)
            }
            23 -> {
                primary = database
                secondary = InsertAdapter(database, 3)
            }
            24 -> {
                primary = database
                secondary = InsertAdapter(database, 6)
            }
            else -> {
                primary = database
                secondary = InsertAdapter(database, 0)
            }
        }
    }

    /**
     * Kind 28: a new empty map in primary, kept with the given factory in secondary.
     */
    constructor(factory: androidx.preference.h_2) {
        kind = 28
        primary = (HashMap<Any?, Any?>())
        secondary = (factory)
    }

    /**
     * Kind 3 caches in a concurrent map and any other kind in a ClassValueCache, while
     * serializerFor picks its ClassValueCache path only for kind 1, so only kinds 1 and 3 agree on
     * both sides.
     */
    constructor(compute: UnaryCompute, kind: Int) {
        this.kind = kind
        when (kind) {
            3 -> {
                primary = compute
                secondary = ConcurrentHashMap<Any, Any>()
            }
            else -> {
                primary = compute
                secondary = ClassValueCache()
            }
        }
    }

    /**
     * Kind 4 gets a concurrent map and any other kind a ClassValueCache;
     * parameterizedSerializerFor uses the ClassValueCache only for kind 2, so only kinds 2 and 4
     * match.
     */
    constructor(compute: BinaryCompute, kind: Int) {
        this.kind = kind
        when (kind) {
            4 -> {
                primary = compute
                secondary = ConcurrentHashMap<Any, Any>()
            }
            else -> {
                primary = compute
                secondary = ClassValueCache()
            }
        }
    }

    /**
     * Kind 15: attaches an emoji watcher to the field, then installs one process-wide editable
     * factory on it.
     */
    constructor(p1: EditText) {
        kind = 15
        primary = p1
        val watcher = EmojiWatcher(p1)
        secondary = watcher
        p1.addTextChangedListener(watcher)
        // Lazily create the shared editable factory.
        if (EditableFactoryImpl.instance == null) {
            // Double-checked: the outer null test skips the lock once the factory exists, and the
            // inner test keeps two threads that both saw null from creating two factories.
            synchronized(EditableFactoryImpl.lock) {
                if (EditableFactoryImpl.instance == null) {
                    val factory = EditableFactoryImpl()
                    // If the change-watcher class can't be loaded, the error is swallowed,
                    // watcherClass keeps its previous value and the factory is still published.
                    try {
                        EditableFactoryImpl.watcherClass = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher", false,
                            EditableFactoryImpl::class.java.classLoader
                        )
                    } catch (ignored: Throwable) {
                    }
                    EditableFactoryImpl.instance = factory
                }
            }
        }
        // Runs on every construction, so each field gets the one shared factory even when another
        // instance created it.
        p1.setEditableFactory(EditableFactoryImpl.instance)
    }

    /**
     * Kind 9: only secondary is set; primary stays null.
     */
    constructor(p1: HostConfig) {
        kind = 9
        secondary = (p1)
    }

    /**
     * Kind 18: primary becomes an iterator over the message's extension fields and secondary its
     * first entry; with no extensions secondary stays null and writeUntil returns at once.
     */
    constructor(message: ExtendableMessage) {
        kind = 18
        val iterator = (message.extensions.fields.entries as i0_2).iterator()
        primary = iterator
        if (iterator.hasNext()) {
            secondary = iterator.next() as Map.Entry<*, *>
        }
    }

    /**
     * Returns one cached serializer per class key. Kind 1 reads the ClassValueCache slot and
     * computes through an EntryCreator only when the slot's reference is empty. Other kinds use
     * the concurrent map and call the unary compute in primary on a miss.
     */
    fun serializerFor(key: ClassToken): Serializer {
        when (kind) {
            1 -> {
                val slot = (secondary as ClassValueCache).get(com.bumptech.glide.c_2.D(key)) as CacheSlot
                val cached = slot.reference.get()
                return ((if (cached == null) slot.getOrCompute(EntryCreator(this, key)) else cached) as CacheEntry).serializer
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val map = secondary as ConcurrentHashMap<Any, Any>
                val type = com.bumptech.glide.c_2.D(key)
                var entry = map[type]
                if (entry == null) {
                    entry = CacheEntry((primary as UnaryCompute).invoke(key) as Serializer)
                    // Two threads that miss at once may both compute; putIfAbsent keeps whichever
                    // entry landed first and the other caller adopts it, so all callers return the
                    // same serializer.
                    val previous = map.putIfAbsent(type, entry)
                    if (previous != null) {
                        entry = previous
                    }
                }
                return (entry as CacheEntry).serializer
            }
        }
    }

    /**
     * Chooses how to create instances of the token's type. It tries, in order: enum set and enum
     * map creators, the class's own no-argument constructor, default creators for collection and
     * map types, a failing creator that carries an error message, and last an allocating creator
     * that needs no constructor.
     */
    fun constructorFor(token: TypeCapture<*>): ObjectCreator {
        val creators = Collections.EMPTY_MAP
        val type = token.type
        if (creators[type] != null) {
            throw ClassCastException()
        }
        val rawType = token.rawType
        if (creators[rawType] != null) {
            throw ClassCastException()
        }
        var collectionCreator: ObjectCreator? = null
        // EnumSet is matched with isAssignableFrom because EnumSet itself is abstract and its
        // instances belong to subclasses; EnumMap is matched only exactly.
        val specialCreator: ObjectCreator? = if (EnumSet::class.java.isAssignableFrom(rawType)) {
            EnumSetCreator(type)
        } else if (rawType == EnumMap::class.java) {
            EnumMapCreator(type)
        } else {
            null
        }
        if (specialCreator != null) {
            return specialCreator
        }
        CreationChecks.prepare()
        var constructorCreator: ObjectCreator? = null
        // Abstract classes and interfaces skip this step, so a type such as List goes on to the
        // collection defaults instead of looking for a constructor.
        if (!Modifier.isAbstract(rawType.modifiers)) {
            val constructor: Constructor<*>? = try {
                rawType.getDeclaredConstructor()
            } catch (e: NoSuchMethodException) {
                null
            }
            if (constructor != null) {
                // A failure to make the constructor accessible is not thrown here; it becomes a
                // FailingCreator whose message holds the constructor, the exception text and a
                // hint.
                val failure: String? = try {
                    constructor.isAccessible = true
                    null
                } catch (e: Exception) {
                    "Failed making constructor '" + ReflectSupport.describe(constructor) +
                        "' accessible; either increase its visibility or write a custom InstanceCreator or TypeAdapter for its declaring type: " +
                        e.message + ReflectSupport.troubleshootingHint(e)
                }
                constructorCreator = if (failure != null) FailingCreator(failure, 2) else ConstructorCreator(constructor)
            }
        }
        if (constructorCreator != null) {
            return constructorCreator
        }
        if (Collection::class.java.isAssignableFrom(rawType)) {
            // SortedSet is tested before Set because every SortedSet is also a Set and would
            // otherwise get the Set creator.
            collectionCreator = if (SortedSet::class.java.isAssignableFrom(rawType)) {
                androidx.preference.h_2(12)
            } else if (Set::class.java.isAssignableFrom(rawType)) {
                androidx.preference.d_2(13)
            } else if (Queue::class.java.isAssignableFrom(rawType)) {
                androidx.preference.h_2(13)
            } else {
                androidx.preference.d_2(14)
            }
        } else if (Map::class.java.isAssignableFrom(rawType)) {
            // ConcurrentNavigableMap comes first because it is both a ConcurrentMap and a
            // SortedMap and either later test would catch it. For example, the interface SortedMap
            // skips the constructor step as abstract and ends in the SortedMap branch.
            collectionCreator = if (ConcurrentNavigableMap::class.java.isAssignableFrom(rawType)) {
                androidx.preference.h_2(14)
            } else if (ConcurrentMap::class.java.isAssignableFrom(rawType)) {
                androidx.preference.d_2(15)
            } else if (SortedMap::class.java.isAssignableFrom(rawType)) {
                androidx.preference.h_2(15)
            } else if (type is ParameterizedType &&
                !String::class.java.isAssignableFrom(TypeCapture<Any>(type.actualTypeArguments[0]).rawType)
            ) {
                // Taken for a Map whose declared type is parameterized with a first (key) argument
                // that is not String or a subtype of it; a raw Map, or one keyed by String, takes
                // the next branch.
                androidx.preference.d_2(16)
            } else {
                androidx.preference.h_2(16)
            }
        }
        if (collectionCreator != null) {
            return collectionCreator
        }
        // Reached only for types that get no creator above; interfaces and abstract classes get a
        // failing creator with the explanation.
        val message = instantiationError(rawType)
        if (message != null) {
            return FailingCreator(message, 1)
        }
        // Concrete classes with no usable no-argument constructor, outside the collection and map
        // families, end here.
        return AllocatingCreator(rawType, 17)
    }

    /**
     * True when decodeQualifiedName met a local-class part anywhere along the chain for this
     * index.
     */
    override fun isLocalClassName(index: Int): Boolean = decodeQualifiedName(index).third as Boolean

    /**
     * Caches results two levels deep. The outer cache gives a per-class entry, and that entry's
     * inner map is keyed by the argument list wrapped in TypeKeys. For example, key Foo with types
     * [String, Int] is stored under [TypeKey(String), TypeKey(Int)]. Kind 2 uses the
     * ClassValueCache; other kinds use the concurrent map.
     */
    fun parameterizedSerializerFor(key: ClassToken, types: ArrayList<*>): Any? {
        when (kind) {
            2 -> {
                val slot = (secondary as ClassValueCache).get(com.bumptech.glide.c_2.D(key)) as CacheSlot
                val cached = slot.reference.get()
                val entry = (if (cached == null) slot.getOrCompute(ParamEntryFactory()) else cached) as ParamCacheEntry
                val keys = types.map { TypeKey(it as TypeHandle) }
                val cache = entry.map
                var result = cache[keys]
                if (result == null) {
                    // A throwing compute is not rethrown. Failures.create wraps the throwable, and
                    // that value is cached and returned, so later calls with the same arguments
                    // get the same failure without computing again.
                    val value: Any = try {
                        (primary as BinaryCompute).invoke(key, types) as Serializer
                    } catch (e: Throwable) {
                        Failures.create(e)
                    }
                    val box = ResultBox(value)
                    // putIfAbsent returns the box another thread stored first, if any, so racing
                    // callers all return one shared value; it is null only when this box won.
                    result = cache.putIfAbsent(keys, box)
                    if (result == null) {
                        result = box
                    }
                }
                return (result as ResultBox).value
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val map = secondary as ConcurrentHashMap<Any, Any>
                val type = com.bumptech.glide.c_2.D(key)
                var entry = map[type]
                if (entry == null) {
                    entry = ParamCacheEntry()
                    val previous = map.putIfAbsent(type, entry)
                    if (previous != null) {
                        entry = previous
                    }
                }
                val keys = types.map { TypeKey(it as TypeHandle) }
                val cache = (entry as ParamCacheEntry).map
                var result = cache[keys]
                if (result == null) {
                    val value: Any = try {
                        (primary as BinaryCompute).invoke(key, types) as Serializer
                    } catch (e: Throwable) {
                        Failures.create(e)
                    }
                    val box = ResultBox(value)
                    result = cache.putIfAbsent(keys, box)
                    if (result == null) {
                        result = box
                    }
                }
                return (result as ResultBox).value
            }
        }
    }

    override fun argumentsCount(type: TypeMarker): Int = TypeOps.argumentsCount(type)

    /**
     * Lists the ids of work specs that have the given id as prerequisite. A null id is bound as
     * SQL NULL, which the equality test never matches, so the result is an empty list.
     */
    fun getDependentWorkIds(id: String?): ArrayList<String?> {
        val query = QueryArgs.acquire(1, "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?")
        if (id == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, id)
        }
        val database: Database = primary as WorkDatabase_Impl
        // Checked before the query runs; the cursor and the pooled query arguments are both
        // released in the finally block even if reading a row throws.
        database.assertNotSuspending()
        val cursor = com.bumptech.glide.d_2.D(database, query, false)
        val list: ArrayList<String?>
        try {
            // Presizes the list to the row count; each row's first column, which may be null, is
            // added in cursor order.
            list = ArrayList(cursor.count)
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0))
            }
        } finally {
            cursor.close()
            query.release()
        }
        return list
    }

    override fun asArgumentList(type: PlainTypeMarker): ArgumentListMarker = TypeOps.asArgumentList(type)

    /**
     * Returns the long stored for the key, or null when no row matches or the column is NULL; only
     * the first row is read.
     */
    fun getLongValue(key: String): Long? {
        val query = QueryArgs.acquire(1, "SELECT long_value FROM Preference where `key`=?")
        query.bindString(1, key)
        val database: Database = primary as WorkDatabase_Impl
        database.assertNotSuspending()
        val cursor = com.bumptech.glide.d_2.D(database, query, false)
        try {
            return if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getLong(0) else null
        } finally {
            cursor.close()
            query.release()
        }
    }

    override fun simplifiedForm(type: PlainTypeMarker): PlainType = TypeOps.simplifiedForm(type)

    /**
     * Maps a cache key to the hex string of its digest, memoised in the store in primary. The
     * store's lock is held only for the lookup and for the final put, not while hashing. Two
     * threads that miss the same key may therefore both compute, and the second put overwrites the
     * first.
     */
    fun getSafeKey(key: CacheKey): String? {
        var safeKey: String?
        synchronized(primary as LruStore) {
            safeKey = (primary as LruStore).get(key) as String?
        }
        if (safeKey == null) {
            // The digest holder is borrowed from the pool in secondary and given back in the
            // finally block, even when updating the digest throws.
            val holder = (secondary as InstancePool).acquire() as DigestHolder
            try {
                key.updateDigest(holder.digest)
                val bytes = holder.digest.digest()
                val buffer = HexCodec.buffer
                // Hex-encode the digest into the shared buffer.
                synchronized(buffer) {
                    // Each byte becomes two digits, high nibble first. For byte 0xA5 the value is
                    // -91; value and 0xff is 165, and shifted right by 4 that gives 10, while
                    // value and 0xf gives 5. So digits 10 and 5 go to positions 2i and 2i+1.
                    for (i in bytes.indices) {
                        val value = bytes[i].toInt()
                        val index = i * 2
                        val digits = HexCodec.digits
                        buffer[index] = digits[(value and 0xff) ushr 4]
                        buffer[index + 1] = digits[value and 0xf]
                    }
                    // The string is built while the lock is held because the buffer is shared and
                    // another caller may overwrite it once the lock is released.
                    safeKey = String(buffer)
                }
            } finally {
                (secondary as InstancePool).release(holder)
            }
        }
        // Also runs on a cache hit, storing the same value again.
        synchronized(primary as LruStore) {
            (primary as LruStore).put(key, safeKey)
            return safeKey
        }
    }

    override fun withNullability(type: PlainTypeMarker, nullable: Boolean): PlainType = TypeOps.withNullability(type, nullable)

    /**
     * Follows the same pattern as getDependentWorkIds; DISTINCT makes each tag appear once per
     * work spec, and a null id matches no row.
     */
    fun getTagsForWorkSpecId(id: String?): ArrayList<String?> {
        val query = QueryArgs.acquire(1, "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?")
        if (id == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, id)
        }
        val database: Database = primary as WorkDatabase_Impl
        database.assertNotSuspending()
        val cursor = com.bumptech.glide.d_2.D(database, query, false)
        val list: ArrayList<String?>
        try {
            list = ArrayList(cursor.count)
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0))
            }
        } finally {
            cursor.close()
            query.release()
        }
        return list
    }

    override fun isStarProjection(argument: TypeArgument): Boolean = TypeOps.isStarProjection(argument)

    /**
     * Marks the transaction successful only after the adapter's insert returns; if the insert
     * throws, endTransaction in the finally block runs without that mark.
     */
    fun insert(entity: WorkEntity) {
        val database: Database = primary as WorkDatabase_Impl
        database.assertNotSuspending()
        database.beginTransaction()
        try {
            (secondary as InsertAdapter).insert(entity)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * A plain type counts as its own argument list; any other marker that is not an ArgumentList
     * throws IllegalStateException naming it.
     */
    override fun argumentListSize(list: ArgumentListMarker): Int {
        if (list is PlainTypeMarker) {
            return TypeOps.argumentsCount(list)
        }
        if (list !is ArgumentList) {
            error("unknown type argument list type: $list, ${list::class}")
        }
        return list.size
    }

    /** Walks the qualified-name chain; yields package parts, class parts and whether the class is local. */
    fun decodeQualifiedName(index: Int): ValueTriple {
        val packageParts = LinkedList<String>()
        val classParts = LinkedList<String>()
        var local = false
        var current = index
        // Follows parentIndex links until -1, adding each part at the front, so the lists run
        // outermost first. For example, index 5 is class Inner with parent 3; 3 is class Outer
        // with parent 1; 1 is package b with parent 0; 0 is package a with parent -1. That gives
        // packages [a, b] and classes [Outer, Inner].
        while (current != -1) {
            val name = (secondary as QualifiedNameTable).names[current] as QualifiedName
            val shortName = (primary as StringTable).strings[name.shortNameIndex] as String
            // The !! throws when a name entry has no kind.
            val nameKind = name.kind!!
            // Ordinal 0 adds a class part and 1 a package part; 2 adds a class part and also marks
            // the name as local. Any other ordinal adds nothing, but the walk still moves on to
            // the parent.
            when (nameKind.ordinal) {
                0 -> classParts.addFirst(shortName)
                1 -> packageParts.addFirst(shortName)
                2 -> {
                    classParts.addFirst(shortName)
                    local = true
                }
            }
            current = name.parentIndex
        }
        return ValueTriple(packageParts, classParts, local)
    }

    /**
     * Returns the original behind a non-null form when there is one; otherwise, including a
     * non-null form without an original, it returns the argument itself.
     */
    override fun originalIfNonNull(type: PlainTypeMarker): PlainTypeMarker {
        val nonNull = TypeOps.asNonNullType(type)
        if (nonNull != null) {
            val original = TypeOps.originalOf(nonNull)
            if (original != null) {
                return original
            }
        }
        return type
    }

    /** Writes the remaining extensions whose field number is below [limit]. */
    fun writeUntil(limit: Int, output: CodedOutput) {
        // secondary holds the next unwritten entry and primary the iterator that supplies the
        // rest. The loop stops at the first entry whose number is at or above limit and leaves it
        // in secondary, so the next call resumes there. For example, with entries 5, 7 and 12,
        // writeUntil(10) writes 5 and 7; writeUntil(20) then writes 12 and sets secondary to null.
        while (true) {
            val entry = secondary as Map.Entry<*, *>?
            if (entry == null || (entry.key as ExtensionInfo).number >= limit) {
                return
            }
            val info = (secondary as Map.Entry<*, *>).key as ExtensionInfo
            val value = (secondary as Map.Entry<*, *>).value
            val fieldKind = info.fieldType
            val repeated = info.repeated
            val number = info.number
            // Repeated extensions write a separate tag for each list element; an empty list writes
            // nothing.
            if (repeated) {
                for (element in value as List<*>) {
                    // A group is framed by a start tag and an end tag with the same field number
                    // around its body, instead of one tag carrying the kind's wire type.
                    if (fieldKind == FieldKind.GROUP) {
                        val body = element as MessageBody
                        output.writeTag(number, 3)
                        body.writeTo(output)
                        output.writeTag(number, 4)
                        continue
                    }
                    output.writeTag(number, fieldKind.wireType)
                    ExtensionSet.writeElement(output, fieldKind, element)
                }
            } else if (fieldKind == FieldKind.GROUP) {
                val body = value as MessageBody
                output.writeTag(number, 3)
                body.writeTo(output)
                output.writeTag(number, 4)
            } else {
                output.writeTag(number, fieldKind.wireType)
                ExtensionSet.writeElement(output, fieldKind, value)
            }
            val iterator = primary as Iterator<*>
            if (iterator.hasNext()) {
                secondary = iterator.next() as Map.Entry<*, *>
                continue
            }
            // With no entries left, secondary becomes null and the next pass of the loop returns.
            secondary = null
        }
    }

    override fun argumentVariance(argument: TypeArgument): VarianceMarker = TypeOps.argumentVariance(argument)

    /**
     * For a range type, returns its upper bound when there is one; otherwise returns the type as a
     * plain type, and the !! throws if it is neither.
     */
    override fun upperBoundIfFlexible(type: TypeMarker): PlainType {
        val range = TypeOps.asRangeType(type)
        if (range != null) {
            val upper = TypeOps.upperBound(range)
            if (upper != null) {
                return upper
            }
        }
        return TypeOps.asPlainType(type)!!
    }

    override fun isClassHead(head: HeadMarker): Boolean = TypeOps.isClassHead(head)

    override fun nullableForm(type: TypeMarker): TypeMarker = TypeOps.nullableForm(this, type)

    override fun isLegacyCapturedType(type: CapturedMarker): Boolean = type is LegacyCapturedType

    /**
     * Asks for insets to be applied again to the sub-decor before handing preparation to the
     * wrapped callback, whose answer is returned.
     */
    override fun onPrepareMode(mode: ActionModeHandle, menu: MenuModel): Boolean {
        val subDecor = (secondary as CompatDelegate).subDecor
        InsetsSupport.requestApplyInsets(subDecor)
        return (primary as ModeCallback).onPrepareMode(mode, menu)
    }

    override fun parameterVariance(parameter: TypeParameterInfo): VarianceMarker = TypeOps.parameterVariance(parameter)

    override fun isDenotableHead(head: HeadMarker): Boolean = TypeOps.isDenotableHead(head)

    override fun isIntersectionHead(head: HeadMarker): Boolean = TypeOps.isIntersectionHead(head)

    override fun asPlainType(type: TypeMarker): PlainType? = TypeOps.asPlainType(type)

    override fun onCreateMode(mode: ActionModeHandle, menu: MenuModel): Boolean = (primary as ModeCallback).onCreateMode(mode, menu)

    /**
     * False for a plain type, whose two bounds are the same type; true for a range only when its
     * lower and upper bounds differ in marked nullability.
     */
    override fun hasMixedNullability(type: ResolvedType): Boolean =
        TypeOps.isMarkedNullable(lowerBoundIfFlexible(type)) != TypeOps.isMarkedNullable(upperBoundIfFlexible(type))

    override fun rangeTypeOf(lower: PlainTypeMarker, upper: PlainTypeMarker): ResolvedType = TypeOps.rangeTypeOf(this, lower, upper)

    override fun lowerTypeOf(type: CapturedMarker): ResolvedType = TypeOps.lowerTypeOf(type)

    /**
     * Plain types index their own arguments and an ArgumentList returns its element; any other
     * marker throws IllegalStateException.
     */
    override fun argumentAt(list: ArgumentListMarker, index: Int): TypeArgument {
        if (list is PlainTypeMarker) {
            return TypeOps.typeArgument(list, index)
        }
        if (list !is ArgumentList) {
            error("unknown type argument list type: $list, ${list::class}")
        }
        return list[index] as TypeArgument
    }

    /**
     * Tells the wrapped callback first, then tears down the mode. It drops a pending popup show,
     * fades the mode view out, notifies the host, clears actionMode, and then refreshes insets and
     * the back callback.
     */
    override fun onDestroyMode(mode: ActionModeHandle) {
        (primary as ModeCallback).onDestroyMode(mode)
        val delegate = secondary as CompatDelegate
        if (delegate.actionModePopup != null) {
            delegate.window.decorView.removeCallbacks(delegate.showActionModePopup)
        }
        if (delegate.actionModeView != null) {
            // A fade still running is cancelled first, so the new fade-out is the only animation
            // on the view; the new one is stored so that a later call can cancel it in turn.
            val running = delegate.fadeAnimation
            running?.cancel()
            val animation = ViewSupport.animate(delegate.actionModeView)
            animation.alpha(0.0f)
            delegate.fadeAnimation = animation
            animation.setListener(ModeAnimationListener(this, 2))
        }
        (delegate.callback as CompatCallbackHost).onSupportActionModeFinished(delegate.actionMode)
        // Cleared only after the host has been handed the finishing mode.
        delegate.actionMode = null
        InsetsSupport.requestApplyInsets(delegate.subDecor)
        delegate.refreshBackCallback()
    }

    override fun substitutorFor(type: PlainTypeMarker): SubstitutionSupplier = TypeOps.substitutorFor(this, type)

    // Intentionally a no-op.
    override fun noteConstructor(type: PlainTypeMarker, constructor: HeadMarker) {}

    override fun isFinalHead(head: HeadMarker): Boolean = TypeOps.isFinalHead(head)

    override fun capturedHeadOf(type: CapturedMarker): CapturedHeadMarker = TypeOps.capturedHeadOf(type)

    override fun supertypesOf(head: HeadMarker): Collection<*> = TypeOps.supertypesOf(head)

    override fun inspectRange(type: TypeMarker) {
        val range = TypeOps.asRangeType(type)
        if (range != null) {
            TypeOps.rawFormOf(range)
        }
    }

    override fun dependsOnHead(parameter: TypeParameterInfo, head: HeadMarker): Boolean = TypeOps.dependsOnHead(parameter, head)

    /**
     * Joins package parts with / and class parts with ., then joins the two with one more /.
     * Packages [a, b] and classes [Outer, Inner] give a/b/Outer.Inner; with no package parts the
     * result is just Outer.Inner.
     */
    override fun getQualifiedClassName(index: Int): String {
        val parts = decodeQualifiedName(index)
        val packageParts = parts.first as List<*>
        val className = (parts.second as List<*>).joinToString(".")
        if (packageParts.isEmpty()) {
            return className
        }
        return packageParts.joinToString("/") + "/" + className
    }

    override fun originalOf(type: NonNullType): PlainType = TypeOps.originalOf(type)

    override fun candidateTypes(type: PlainTypeMarker): Collection<*> = TypeOps.candidateTypes(this, type)

    override fun isNonNullCaptured(type: CapturedMarker): Boolean = TypeOps.isNonNullCaptured(type)

    /**
     * Sets the stream's mark limit to the current buffer length while holding the stream's own
     * lock.
     */
    override fun onBoundsObtained() {
        val textView = (primary as BufferedStream)
        synchronized(textView) {
            textView.markLimit = textView.buf.size
        }
    }

    override fun isAnyHead(head: HeadMarker): Boolean = TypeOps.isAnyHead(head)

    /**
     * Heads are equal when they are the same head, when the equality axioms say so, or when the
     * optional map sends either head to the other. For example, with map {A to B}, both (A, B) and
     * (B, A) give true: the first through map[A] == B, the second through map[A] == c1. require
     * throws IllegalArgumentException for a head that is not a TypeHead.
     */
    override fun areEqualHeads(c1: HeadMarker, c2: HeadMarker): Boolean {
        require(c1 is TypeHead)
        require(c2 is TypeHead)
        if (!TypeOps.sameHead(c1, c2)) {
            if (!(secondary as EqualityAxioms).areEqual(c1, c2)) {
                val map = primary as HashMap<*, *>?
                if (map != null) {
                    val first = map[c1] as TypeHead?
                    val second = map[c2] as TypeHead?
                    if (first != null && first == c2 || second != null && second == c1) {
                        return true
                    }
                }
                return false
            }
        }
        return true
    }

    override fun isSpecialFormType(type: TypeMarker): Boolean = type is SpecialType

    /**
     * Stays null until handleEmoji reaches its span step, so callers get null when no emoji was
     * spanned.
     */
    override fun getResult(): Any? = primary as SpannableBuffer?

    override fun getString(index: Int): String = (primary as StringTable).strings[index] as String

    override fun isNothingHead(head: HeadMarker): Boolean = TypeOps.isNothingHead(head)

    override fun asRangeType(type: TypeMarker): RangeType? = TypeOps.asRangeType(type)

    override fun preparePlain(type: PlainTypeMarker) {
        TypeOps.preparePlain(type)
    }

    override fun isDenotableType(type: PlainTypeMarker): Boolean = TypeOps.isDenotableHead(TypeOps.plainHeadOf(type))

    override fun captureStatusOf(type: CapturedMarker): CaptureStatus = TypeOps.captureStatusOf(type)

    override fun asCaptured(type: PlainTypeMarker): CapturedMarker? = TypeOps.asCaptured(this, type)

    override fun isClassType(type: PlainTypeMarker): Boolean = TypeOps.isClassHead(TypeOps.plainHeadOf(type))

    /**
     * Rethrows any exception the wrapped stream captured during decoding, first handing a decoded
     * bitmap back to the pool; with no captured exception it does nothing.
     */
    @Throws(IOException::class)
    override fun onDecodeComplete(bitmap: Bitmap?, pool: BitmapRecycler) {
        val exception = (secondary as ErrorCapturingStream).exception
        if (exception != null) {
            if (bitmap != null) {
                pool.put(bitmap)
            }
            throw exception
        }
    }

    override fun upperBound(type: RangeType): PlainType = TypeOps.upperBound(type)

    /**
     * True when the type is plain and has a non-null form; a type that is not plain gives false
     * instead of throwing.
     */
    override fun isNonNullType(type: TypeMarker): Boolean =
        TypeOps.asPlainType(type)?.let { TypeOps.asNonNullType(it) } != null

    override fun parameterCount(head: HeadMarker): Int = TypeOps.parameterCount(head)

    override fun isPlaceholderType(type: PlainTypeMarker): Boolean = TypeOps.isPlaceholderType(type)

    override fun refinePlain(type: PlainTypeMarker) {
        TypeOps.refinePlain(type)
    }

    /**
     * A type that is not plain gives false; otherwise the result depends on whether the plain type
     * has a captured form.
     */
    override fun isCapturedType(type: PlainTypeMarker): Boolean =
        TypeOps.asPlainType(type)?.let { TypeOps.asCaptured(this, it) } != null

    override fun encodeStrategy(options: LoadOptions): Int = 2

    /**
     * Bounds-checked access: a negative index, or one at or past the argument count, gives null
     * instead of reaching typeArgument.
     */
    override fun argumentOrNull(type: PlainTypeMarker, index: Int): TypeArgument? {
        if (index >= 0 && index < TypeOps.argumentsCount(type)) {
            return TypeOps.typeArgument(type, index)
        }
        return null
    }

    override fun lowerBoundIfFlexible(type: TypeMarker): PlainType {
        val range = TypeOps.asRangeType(type)
        if (range != null) {
            val lower = TypeOps.lowerBound(range)
            if (lower != null) {
                return lower
            }
        }
        return TypeOps.asPlainType(type)!!
    }

    override fun lowerBound(type: RangeType): PlainType = TypeOps.lowerBound(type)

    /**
     * The resource must hold a BitmapDrawable. Its bitmap is wrapped with the recycler from
     * primary and written by the writer in secondary, whose result is returned.
     */
    override fun encode(data: Any, file: File, options: LoadOptions): Boolean {
        val resource = data as LoadedResource
        val holder = BitmapHolder((resource.get() as BitmapDrawable).bitmap, primary as BitmapRecycler)
        return (secondary as BitmapWriter).encode(holder, file, options)
    }

    override fun identicalArguments(first: PlainTypeMarker, second: PlainTypeMarker): Boolean = TypeOps.identicalArguments(first, second)

    override fun typeArgument(type: TypeMarker, index: Int): TypeArgument = TypeOps.typeArgument(type, index)

    override fun parameterAt(head: HeadMarker, index: Int): TypeParameterInfo = TypeOps.parameterAt(head, index)

    override fun isMarkedNullable(type: PlainTypeMarker): Boolean = TypeOps.isMarkedNullable(type)

    /**
     * Kind 7 always records the raw state on the health listener, but forwards it to the wrapped
     * listener only while that listener is not intercepting.
     */
    override fun onStateChange(state: StateInfo) {
        when (kind) {
            7 -> {
                val delegate = secondary as HealthListener
                delegate.rawState = state
                if (!delegate.intercepting) {
                    (primary as StateListener).onStateChange(state)
                }
            }
            else -> {
                val pb = secondary as Balancer
                val subchannels = pb.subchannels
                val subchannelRef = primary as SubConnection
                val group = subchannelRef.addressGroup()
                // Acts only while the balancer still maps this address group, with empty
                // attributes, to this very subchannel; updates from a subchannel that has been
                // replaced are ignored.
                if (subchannels[AddressGroup(group.addresses, GroupAttributes.EMPTY)] === subchannelRef) {
                    val current = state.state
                    val failure = ConnectionState.TRANSIENT_FAILURE
                    val idle = ConnectionState.IDLE
                    if (current == failure || current == idle) {
                        pb.helper.refreshResolution()
                    }
                    val newState = state.state
                    if (newState == idle) {
                        subchannelRef.requestConnection()
                    }
                    val stateInfo = Balancer.stateRefOf(subchannelRef)
                    // A subchannel stored as TRANSIENT_FAILURE keeps that state when the new one
                    // is CONNECTING or IDLE; any other update is stored and the balancer
                    // recomputes. For example, stored TRANSIENT_FAILURE with new IDLE refreshes
                    // resolution and requests a connection, but leaves the stored state and
                    // balancer unchanged.
                    if (stateInfo.value.state != failure || newState != ConnectionState.CONNECTING && newState != idle) {
                        stateInfo.value = state
                        pb.updateState()
                    }
                }
            }
        }
    }

    override fun dynamicFormOf(type: TypeMarker): DynamicForm? = TypeOps.dynamicFormOf(type)

    override fun asNonNullType(type: PlainTypeMarker): NonNullType? = TypeOps.asNonNullType(type)

    /**
     * Kind 11 prints its empty map; every other kind uses the default object text.
     */
    override fun toString(): String {
        return when (kind) {
            11 -> (primary as Map<*, *>).toString()
            else -> super.toString()
        }
    }

    /**
     * True only for the non-nullable case: a nullable type whose head is the nothing head gives
     * false.
     */
    override fun isNothing(type: PlainTypeMarker): Boolean =
        TypeOps.isNothingHead(headOf(type)) && !TypeOps.isNullableType(type)

    override fun unwrapped(type: TypeMarker): ResolvedType = TypeOps.unwrapped(type)

    override fun projectionOf(head: CapturedTypeHead): TypeArgument = TypeOps.projectionOf(head)

    /**
     * Uses the head of the plain type, or for a range type the head of its lower bound.
     */
    override fun headOf(type: TypeMarker): TypeHead =
        TypeOps.plainHeadOf(TypeOps.asPlainType(type) ?: lowerBoundIfFlexible(type))

    override fun plainHeadOf(type: PlainTypeMarker): TypeHead = TypeOps.plainHeadOf(type)

    /**
     * Always returns true. An emoji whose state has the 4 bit set gets no span. Otherwise the
     * buffer is created on first use, wrapping the text directly when it is already Spannable and
     * a SpannableString copy otherwise. A GlyphSpan from start to end is then added.
     */
    override fun handleEmoji(text: CharSequence, start: Int, end: Int, info: EmojiInfo): Boolean {
        if ((info.state and 4) > 0) {
            return true
        }
        if ((primary as SpannableBuffer?) == null) {
            primary = SpannableBuffer(if (text is Spannable) text else SpannableString(text))
        }
        // The span factory must be present.
        secondary as androidx.preference.d_2
        val span = GlyphSpan(info)
        (primary as SpannableBuffer).setSpan(span, start, end, 33)
        return true
    }

    override fun onModeItemClicked(mode: ActionModeHandle, item: MenuItem): Boolean = (primary as ModeCallback).onModeItemClicked(mode, item)

    override fun isIntegerLiteralHead(head: HeadMarker): Boolean = TypeOps.isIntegerLiteralHead(head)

    /**
     * An empty list throws and a single type comes back unchanged. Otherwise the lower bounds are
     * collected, with each range refined first. Any error type makes the result an error type.
     * Without ranges the result is the intersection of the lowers; with any range it is a range
     * from that intersection to the intersection of the inputs passed through withoutNullability.
     */
    override fun intersectTypes(types: ArrayList<*>): ResolvedType {
        val size = types.size
        if (size == 0) {
            throw IllegalStateException("Expected some types")
        }
        if (size != 1) {
            val lowers = ArrayList<PlainType>(types.size)
            var hasError = false
            var hasRange = false
            for (item in types) {
                val type = item as ResolvedType
                // Error status is gathered across the whole list and tested only after the loop,
                // so an input that is neither plain nor a range still throws, even when an error
                // type came before it.
                hasError = hasError || TypeChecks.isError(type)
                val plain: PlainType = when (type) {
                    is PlainType -> type
                    is RangeType -> {
                        type.refine()
                        hasRange = true
                        type.lower
                    }
                    else -> throw UnmatchedBranchError()
                }
                lowers.add(plain)
            }
            if (hasError) {
                return ErrorTypes.create(ErrorKind.INTERSECTION_OF_ERROR_TYPES, types.toString())
            }
            val intersector = Intersector
            if (!hasRange) {
                return intersector.intersect(lowers)
            }
            val uppers = types.map { TypeChecks.withoutNullability(it as ResolvedType) }
            return RangeFactory.create(intersector.intersect(lowers), intersector.intersect(uppers))
        }
        return types.single() as ResolvedType
    }

    override fun argumentType(argument: TypeArgument): ResolvedType = TypeOps.argumentType(argument)

    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun decodeAnimated(source: ImageDecoder.Source, width: Int, height: Int, options: LoadOptions): AnimatedResource {
            // The header listener receives the requested width, height and options; a source that
            // decodes to any drawable other than AnimatedImageDrawable raises IOException.
            val drawable = ImageDecoder.decodeDrawable(source, HeaderListener(width, height, options))
            if (drawable !is AnimatedImageDrawable) {
                throw IOException("Received unexpected drawable type for animated image, failing: $drawable")
            }
            return AnimatedResource(drawable, 2)
        }

        @JvmStatic
        fun instantiationError(type: Class<*>): String? {
            // Interfaces are tested before abstract classes because an interface's modifiers also
            // carry the abstract flag, which would otherwise give it the abstract-class message;
            // concrete classes give null.
            val modifiers = type.modifiers
            if (Modifier.isInterface(modifiers)) {
                return "Interfaces can't be instantiated! Register an InstanceCreator or a TypeAdapter for this type. Interface name: " +
                    type.name
            }
            if (Modifier.isAbstract(modifiers)) {
                return "Abstract classes can't be instantiated! Adjust the R8 configuration or register an InstanceCreator or a TypeAdapter for this type. Class name: " +
                    type.name + "\nSee " +
                    "https://github.com/google/gson/blob/main/Troubleshooting.md#" + "r8-abstract-class"
            }
            return null
        }

        // Builds a kind 29 holder through the three-argument constructor, so impressionKind goes
        // to secondary and owner to primary.
        @JvmStatic
        fun forImpression(impressionKind: ImpressionKind, owner: ImpressionOwner): TypedHolder {
            // DEFINED_BY_JAVASCRIPT is rejected unless the owner is JavaScript.
            if (impressionKind == ImpressionKind.DEFINED_BY_JAVASCRIPT && owner != ImpressionOwner.JAVASCRIPT) {
                throw IllegalArgumentException("ImpressionType/CreativeType can only be defined as DEFINED_BY_JAVASCRIPT if Impression Owner is JavaScript")
            }
            return TypedHolder(29, impressionKind, owner)
        }
    }
}
