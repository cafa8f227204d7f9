/*
 * Gives the app one shared Room database for the videos table, built on first request from the
 * application context so that no activity is held.
 */
package maher.tag.popuptube.data.local.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [VideoEntity::class], version = 2, exportSchema = false)
abstract class MyRoomDatabase : RoomDatabase() {

    abstract fun videoDao(): VideoDao

    companion object {
        @Volatile
        private var INSTNACE: MyRoomDatabase? = null

        fun getInstance(context: Context): MyRoomDatabase {

            // The lock makes the null check and the build one step, so two threads cannot both
            // build a database.
            synchronized(this) {
                // With no migration defined, a version change drops and recreates the table, and
                // saved videos are lost.
                return INSTNACE ?: Room.databaseBuilder(
                    context.applicationContext,
                    MyRoomDatabase::class.java,
                    "popuptube_videos"
                )
                    .fallbackToDestructiveMigration()
                    .build().also { INSTNACE = it }


            }
        }

    }
}
