/*
 * Room database with a single table of SaveMod rows; Room generates the DAO that getUserDao
 * returns.
 */
package com.rensazo.mods.glgl.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.rensazo.mods.glgl.mod.SaveMod;

@Database(entities = {SaveMod.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public abstract UserDao getUserDao();
}
