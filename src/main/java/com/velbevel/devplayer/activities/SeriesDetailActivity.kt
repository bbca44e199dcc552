/*
 * Shows the series passed in the "model" extra with its title and poster. Its episodes are grouped
 * by season into a horizontal season list, and one season's episodes are listed at a time. A
 * tapped episode is stored with its whole season in BasePlayerActivity's static fields before
 * PlayerUtils.play starts it. The favourite tap sends the last state seen from viewModel.favourite
 * to toggleFavourite.
 */
package com.velbevel.devplayer.activities

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.view.ViewCompat.requireViewById
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.TextItemAdapter
import base.BaseActivity2
import com.play66.tean.R
import com.squareup.picasso.Picasso
import com.velbevel.devplayer.models.EpisodeSeasonModel
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.players.exo.BasePlayerActivity
import com.velbevel.devplayer.viewmodels.MovieSeriesViewModel
import utils.PlayerUtils

/**
 * A series' seasons and their episodes (the "model" extra); a tapped episode plays with the rest of
 * its season queued for next and previous.
 */
class SeriesDetailActivity : BaseActivity2() {

    private val viewModel: MovieSeriesViewModel by viewModels()
    private var series: StreamDataModel? = null
    /**
     * Stays false until favourite first emits, so a tap before then passes false.
     */
    private var isFavourite = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        series = intent.extras?.getParcelable("model")
        // Without a series the screen finishes before any layout is set.
        val model = series ?: return finish()
        setContentView(R.layout.activity_series_detail)
        // After setContentView, the decor view serves as the root for every lookup below.
        val root = window.decorView
        requireViewById<TextView>(root, R.id.tvTitle).text = model.name
        requireViewById<View>(root, R.id.ivBack).setOnClickListener { finish() }
        // The poster is loaded only when the icon is neither null nor empty.
        if (!model.streamIcon.isNullOrEmpty()) Picasso.get().load(model.streamIcon).into(requireViewById<ImageView>(root, R.id.ivPoster))
        val progressBar = requireViewById<ProgressBar>(root, R.id.progressBar)
        val seasonList = requireViewById<RecyclerView>(root, R.id.recyclerViewSeasons)
        val episodeList = requireViewById<RecyclerView>(root, R.id.recyclerViewEpisodes)
        seasonList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        episodeList.layoutManager = LinearLayoutManager(this)

        // The view model receives the current state along with the series.
        requireViewById<View>(root, R.id.tvFavourite).setOnClickListener { viewModel.toggleFavourite(isFavourite, model) }
        viewModel.favourite.observe(this) { isFavourite = it }
        viewModel.isLoading.observe(this) { progressBar.visibility = if (it) View.VISIBLE else View.GONE }
        viewModel.allEpisodePlaybackModelMutableLiveData.observe(this) { loaded ->
            val seasons = (loaded?.episodes ?: arrayListOf()).groupBy { it.season }
            val numbers = seasons.keys.toList()
            fun showSeason(index: Int) {
                // The tapped list position maps through numbers to a season key; an unknown key
                // gives an empty list.
                val episodes = ArrayList(seasons[numbers[index]] ?: emptyList())
                // The episode adapter is replaced on each season tap; an untitled episode shows as
                // an empty row.
                episodeList.adapter = TextItemAdapter(episodes.map { it.title ?: "" }) { play(model, episodes, it) }
            }
            // Each label comes from the season_number string with the season key as its argument.
            seasonList.adapter = TextItemAdapter(numbers.map { getString(R.string.season_number, it) }) { showSeason(it) }
            // The first season is shown by default; with no episodes, no season is shown.
            if (numbers.isNotEmpty()) showSeason(0)
        }
        viewModel.loadStream(model)
        viewModel.loadEpisodes(model)
    }

    private fun play(model: StreamDataModel, episodes: ArrayList<EpisodeSeasonModel>, position: Int) {
        // A position outside the season's list does nothing.
        val episode = episodes.getOrNull(position) ?: return
        // A copy: the player empties its list in place when it closes.
        BasePlayerActivity.episodeList = ArrayList(episodes)
        // Both static fields are set before play is called.
        BasePlayerActivity.currentEpisode = episode
        // The episode's own id and containerExtension identify the stream, with the "series" type.
        PlayerUtils.play(this, model, episode.id, "series", episode.containerExtension)
    }
}
