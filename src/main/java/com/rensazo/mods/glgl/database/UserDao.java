/*
 * Room data access object that inserts one SaveMod row into the app's database.
 */
package com.rensazo.mods.glgl.database;

import androidx.room.Dao;
import androidx.room.Insert;

import com.rensazo.mods.glgl.mod.SaveMod;

@Dao
public interface UserDao {

    @Insert
    void insert(SaveMod saveMod);
}
